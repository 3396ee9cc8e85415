/*
 * Field-less event; its type alone is the signal to subscribers.
 */
package com.health.im.chat.event;

/**
 * 刷新未读数
 */
public class RefreshNotifyCountEvent {

	public RefreshNotifyCountEvent() {
		super();
	}
	
}
