package com.garbenor.im;

import android.database.Cursor;

import com.garbenor.core.NameObject;

/**
 * One entry of the recent chat list, known by the id of the other side (user or group). The
 * activity type chooses the screen it opens; a pinned (top) entry is listed first. Stored as a row
 * of the recentchat table.
 */
public class RecentChat extends NameObject {

	private static final long serialVersionUID = 1L;

	private int mActivityType;

	private String mContent;

	private long mTime;

	private int mUnreadMessageCount;

	private boolean mIsTop;

	public RecentChat(String id) {
		super(id);
	}

	/**
	 * Reads a row of the recentchat table.
	 */
	public RecentChat(Cursor cursor) {
		// The userid column holds the id of the other side, which is a user or a group.
		super(cursor.getString(cursor.getColumnIndex("userid")));
		mName = cursor.getString(cursor.getColumnIndex("name"));
		mActivityType = cursor.getInt(cursor.getColumnIndex("activitytype"));
		mContent = cursor.getString(cursor.getColumnIndex("content"));
		mTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
		mUnreadMessageCount = cursor.getInt(cursor.getColumnIndex("unreadcount"));
		// Any stored value other than 1 reads as not pinned.
		mIsTop = cursor.getInt(cursor.getColumnIndex("is_top")) == 1;
	}

	public int getActivityType() {
		return mActivityType;
	}

	public void setActivityType(int activityType) {
		mActivityType = activityType;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/**
	 * Time of the last update, in milliseconds.
	 */
	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public int getUnreadMessageCount() {
		return mUnreadMessageCount;
	}

	/**
	 * RecentChatManager adds one for each unread object and sets 0 once the chat is read.
	 */
	public void setUnreadMessageCount(int count) {
		mUnreadMessageCount = count;
	}

	/**
	 * A pinned entry sorts before every unpinned one, whatever their times.
	 */
	public boolean ismIsTop() {
		return mIsTop;
	}

	public void setmIsTop(boolean isTop) {
		mIsTop = isTop;
	}
}
