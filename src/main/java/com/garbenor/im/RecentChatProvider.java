/*
 * Reads id, time and unread state from an opaque object and applies that object to a recent chat.
 */
package com.garbenor.im;

public interface RecentChatProvider {
	
	public void handleRecentChat(RecentChat rc, Object object);
	
	public String getId(Object object);
	
	public long getTime(Object object);
	
	public boolean isUnread(Object object);
}
