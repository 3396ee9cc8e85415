/*
 * Event carrying one group message, held in a single field set by the constructor.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

/**
 * 发送成功后刷新
 */
public class GroupSendSucRefreshEvent {
	public GroupMsgInfo mInfo;
	public GroupSendSucRefreshEvent(GroupMsgInfo info) {
		mInfo = info;
	}
}
