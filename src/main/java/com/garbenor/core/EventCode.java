/*
 * Gives each IM event its own int when the class is initialised. Each constant takes the current
 * CODE_INC and then raises it, so the values follow declaration order from 0. Moving or inserting
 * a line renumbers every code after it.
 */
package com.garbenor.core;

/**
 * Event codes of the IM library. Subclasses add their own codes with CODE_INC++, so every code
 * stays unique.
 */
public class EventCode {

	/**
	 * The next free code. Once this class is initialised it holds 26, so a subclass's first
	 * CODE_INC++ yields 26.
	 */
	protected static int CODE_INC = 0;

	/**
	 * These are not compile-time constants, because the initialiser has a side effect, so they
	 * cannot be used as switch case labels. AppForceground is 0.
	 */
	public static final int AppForceground = CODE_INC++;
	public static final int AppBackground = CODE_INC++;
	public static final int LoginActivityLaunched = CODE_INC++;
	public static final int UnreadMessageCountChanged = CODE_INC++;

	public static final int HTTP_PostFile = CODE_INC++;

	public static final int DB_SaveRecentChat = CODE_INC++;
	public static final int DB_DeleteMessage = CODE_INC++;

	public static final int IM_LoadVCard = CODE_INC++;
	public static final int IM_GetFriendList = CODE_INC++;
	public static final int IM_FriendListChanged = CODE_INC++;
	public static final int IM_AddFriendApply = CODE_INC++;
	public static final int IM_AddFriendConfirm = CODE_INC++;
	public static final int IM_DeleteFriend = CODE_INC++;
	public static final int IM_GetGroupChatList = CODE_INC++;
	public static final int IM_GroupChatListChanged = CODE_INC++;
	public static final int IM_GetGroup = CODE_INC++;
	public static final int IM_CreateGroupChat = CODE_INC++;
	public static final int IM_AddGroupChatMember = CODE_INC++;
	public static final int IM_QuitGroupChat = CODE_INC++;
	public static final int IM_GetPrivacyList = CODE_INC++;
	public static final int IM_PrivacyListChanged = CODE_INC++;

	public static final int IM_SendMessage = CODE_INC++;
	public static final int IM_ReceiveMessage = CODE_INC++;
	public static final int DB_SaveMessage = CODE_INC++;
	public static final int DB_ReadMessage = CODE_INC++;
	/**
	 * This is code 25, the last one taken here.
	 */
	public static final int DB_ReadRecentChat = CODE_INC++;
}
