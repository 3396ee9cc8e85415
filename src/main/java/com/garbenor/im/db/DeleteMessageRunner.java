/*
 * Drops, in one write transaction, each table of the user database whose name parseIdByTableName
 * maps to a non-empty id, such as "msg1_abc"; tables like recentchat give "" and stay.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbenor.core.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * DB_DeleteMessage: deletes every message of the logged-in IM user (drops all message tables). The
 * recent chats stay.
 */
public class DeleteMessageRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(false, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null);
		managerCursor(cursor);
		// Names are collected first and dropped only after the cursor is fully read, so no drop
		// changes sqlite_master while the cursor still walks it.
		List<String> tableNames = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (!TextUtils.isEmpty(parseIdByTableName(name))) {
				tableNames.add(name);
			}
		}
		for (String name : tableNames) {
			db.execSQL("drop table " + quote(name));
		}
	}
}
