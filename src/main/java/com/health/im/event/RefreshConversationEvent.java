/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.health.im.event;

public class RefreshConversationEvent {

}
