package com.garbenor.im;

import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the recent chat list of the logged-in IM user, pinned (top) chats first, then the newest.
 * Each kind of object that can start or update a recent chat (a message class) has a provider
 * that reads its id, time, unread state and display values. The list is read from the database on
 * first use and whenever the IM user changed; every change is saved (DB_SaveRecentChat, whose
 * listeners hear of it) and a change of the unread counts is told as UnreadMessageCountChanged.
 */
public class RecentChatManager {

	private static RecentChatManager sInstance;

	public static synchronized RecentChatManager getInstance() {
		if (sInstance == null) {
			sInstance = new RecentChatManager();
		}
		return sInstance;
	}

	/**
	 * Registration is not under the manager's lock and lookups run outside it, so the map itself
	 * must be concurrent.
	 */
	private final Map<String, RecentChatProvider> mMapClassNameToProvider = new ConcurrentHashMap<String, RecentChatProvider>();

	private List<RecentChat> mRecentChats;

	/**
	 * The IM user mRecentChats was read for.
	 */
	private String mUser;

	private RecentChatManager() {
	}

	/**
	 * className is the name of the object class the provider reads; a second provider for it
	 * replaces the first. Objects of a subclass use it too when their class has none.
	 */
	public void registerRecentChatProvider(String className, RecentChatProvider provider) {
		mMapClassNameToProvider.put(className, provider);
	}

	public synchronized List<RecentChat> getAllRecentChat() {
		checkLoaded();
		// A copy, so a caller can iterate it while the list is added to or sorted under the lock.
		return new ArrayList<RecentChat>(mRecentChats);
	}

	/**
	 * Null when there is no recent chat with id.
	 */
	public synchronized RecentChat getRecentChat(String id) {
		checkLoaded();
		for (RecentChat rc : mRecentChats) {
			// A null id matches nothing, so the result is null.
			if (rc.getId().equals(id)) {
				return rc;
			}
		}
		return null;
	}

	/**
	 * Pins or unpins the recent chat in the list; the caller saves it (DB_SaveRecentChat).
	 */
	public synchronized void updateRecentChatTop(String id, boolean bTop) {
		RecentChat rc = getRecentChat(id);
		if (rc != null) {
			rc.setmIsTop(bTop);
			sort();
		}
	}

	public synchronized void reLoadAllRecentChat() {
		List<RecentChat> rcs = new ArrayList<RecentChat>();
		// mUser is set here, so a later checkLoaded sees the list as read for this user.
		mUser = IMKernel.getLocalUser();
		AndroidEventManager.getInstance().runEvent(EventCode.DB_ReadRecentChat, rcs);
		mRecentChats = rcs;
	}

	public synchronized int getUnreadMessageTotalCount() {
		checkLoaded();
		int count = 0;
		for (RecentChat rc : mRecentChats) {
			count += rc.getUnreadMessageCount();
		}
		return count;
	}

	/**
	 * The chat with id has been read.
	 */
	public void clearUnreadMessageCount(String id) {
		RecentChat rc;
		synchronized (this) {
			rc = getRecentChat(id);
			// A chat that is already read saves and tells nothing, so clearing it again costs no
			// events.
			if (rc == null || rc.getUnreadMessageCount() == 0) {
				return;
			}
			rc.setUnreadMessageCount(0);
		}
		// The events run after the lock is released, so listeners do not run while the manager is
		// held.
		AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveRecentChat, rc);
		AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged);
	}

	/**
	 * Starts or updates the recent chat of object (such as a message sent or received) through the
	 * provider of its class.
	 */
	public void addRecentChatObject(Object object) {
		// Looked up outside the lock; walks up the superclasses of the object.
		RecentChatProvider provider = getProvider(object.getClass());
		RecentChat rc;
		boolean bUnread;
		synchronized (this) {
			checkLoaded();
			String id = provider.getId(object);
			rc = getRecentChat(id);
			if (rc == null) {
				rc = new RecentChat(id);
				mRecentChats.add(rc);
			}
			// The provider fills the display values first; the time and unread count set below
			// come after it.
			provider.handleRecentChat(rc, object);
			rc.setTime(provider.getTime(object));
			bUnread = provider.isUnread(object);
			if (bUnread) {
				// Each unread object adds one: three unread messages leave a count of 3.
				rc.setUnreadMessageCount(rc.getUnreadMessageCount() + 1);
			}
			// A new entry was appended at the end and a known one may have a new time, so the list
			// is sorted again.
			sort();
		}
		AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveRecentChat, rc);
		if (bUnread) {
			AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged);
		}
	}

	private RecentChatProvider getProvider(Class<?> c) {
		RecentChatProvider provider = mMapClassNameToProvider.get(c.getName());
		// A subclass without its own provider takes its superclass's, for example a subclass of
		// IMMessage takes the one of IMMessage.
		return provider == null ? getProvider(c.getSuperclass()) : provider;
	}

	private void checkLoaded() {
		// Also reloads when the IM user changed, so one account never sees another's list.
		// TextUtils.equals counts two nulls as equal.
		if (mRecentChats == null || !TextUtils.equals(mUser, IMKernel.getLocalUser())) {
			reLoadAllRecentChat();
		}
	}

	private void sort() {
		Collections.sort(mRecentChats, new Comparator<RecentChat>() {
			@Override
			public int compare(RecentChat lhs, RecentChat rhs) {
				// Pinned first; among equal pinning the newest first: times 2000 and 1000 list
				// 2000 first.
				if (lhs.ismIsTop() != rhs.ismIsTop()) {
					return lhs.ismIsTop() ? -1 : 1;
				}
				// Long.compare cannot overflow as a subtraction of the two times could.
				return Long.compare(rhs.getTime(), lhs.getTime());
			}
		});
	}
}
