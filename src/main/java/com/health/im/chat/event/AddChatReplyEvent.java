/*
 * Event carrying a ReplyInfo and a flag telling whether it is added.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.ReplyInfo;

public class AddChatReplyEvent {
	public ReplyInfo mInfo;
	public boolean mIsAdd;
	public AddChatReplyEvent(boolean isAdd, ReplyInfo info) {
		mInfo = info;
		mIsAdd = isAdd;
	}
}
