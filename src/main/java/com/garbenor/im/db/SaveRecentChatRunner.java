package com.garbenor.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.RecentChat;

/**
 * DB_SaveRecentChat: saves the RecentChat of param 0 in the recentchat table (the row of its id
 * is replaced). The other recent chat runners run on the same path.
 */
public class SaveRecentChatRunner extends DBBaseRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(false, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		RecentChat rc = event.getParamAtIndex(0);
		ContentValues cv = new ContentValues();
		// userid is the primary key, so replace keeps one row for each chat id and rewrites all
		// its columns.
		cv.put("userid", rc.getId());
		cv.put("name", rc.getName());
		cv.put("activitytype", rc.getActivityType());
		cv.put("content", rc.getContent());
		cv.put("updatetime", rc.getTime());
		cv.put("unreadcount", rc.getUnreadMessageCount());
		// Stored as 1 or 0, like the message flags.
		cv.put("is_top", rc.ismIsTop() ? 1 : 0);
		db.replace("recentchat", null, cv);
	}
}
