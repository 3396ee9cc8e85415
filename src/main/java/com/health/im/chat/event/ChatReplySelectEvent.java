/*
 * Event posted when a reply row's checkbox changes, carrying the reply and its new checked state.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.ReplyInfo;

public class ChatReplySelectEvent {
	public ReplyInfo mInfo;
	public boolean mIsChecked;
	public ChatReplySelectEvent(boolean isChecked, ReplyInfo info) {
		mInfo = info;
		mIsChecked = isChecked;
	}
}
