/*
 * Event carrying the group message whose resend button was tapped in GroupMsgItemView.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

public class GroupMsgResendEvent {
	public GroupMsgInfo mInfo;
	public GroupMsgResendEvent(GroupMsgInfo info) {
		mInfo = info;
	}
}
