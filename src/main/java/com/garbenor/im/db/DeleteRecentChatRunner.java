/*
 * Deletes recent chat rows when its event runs: only that user's row when the first parameter is a
 * user id, every row when it is empty or null.
 */
package com.garbenor.im.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbenor.core.Event;

public class DeleteRecentChatRunner extends SaveRecentChatRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(false, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		String id = event.getParamAtIndex(0);
		if(TextUtils.isEmpty(id)){
			// A null where clause makes SQLite delete all rows of the table.
			db.delete("recentchat", null, null);
		}else{
			db.delete("recentchat", "userid=?", new String[]{id});
		}
	}
}
