/*
 * Event carrying a whole list of group messages; the list reference is stored as passed, not
 * copied.
 */
package com.health.im.chat.event;

import com.health.im.chat.domain.GroupMsgInfo;

import java.util.ArrayList;

public class RefreshGroupMsgListEvent {
	public ArrayList<GroupMsgInfo> groupMsgList;
	public RefreshGroupMsgListEvent(ArrayList<GroupMsgInfo> list) {
		groupMsgList = list;
	}
}
