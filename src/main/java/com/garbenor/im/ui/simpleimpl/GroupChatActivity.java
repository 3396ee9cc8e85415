package com.garbenor.im.ui.simpleimpl;

import com.garbenor.im.ui.ChatActivity;

/**
 * Chat in the group of extra "id" (ActivityType 2).
 */
public class GroupChatActivity extends ChatActivity {

	/**
	 * This type must match ActivityType 2, which recent chats use to open group chats.
	 */
	@Override
	protected int getFromType() {
		// 2 = group chat
		return 2;
	}
}
