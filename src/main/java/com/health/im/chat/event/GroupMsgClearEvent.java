/*
 * Field-less event object; posting it carries no data beyond its type.
 */
package com.health.im.chat.event;

public class GroupMsgClearEvent {

	public GroupMsgClearEvent() {
		super();
	}
	
}
