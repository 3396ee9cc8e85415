package com.garbenor.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.XMessage;

/**
 * DB_SaveMessage: saves the XMessage of param 0 in the table of its chat, replacing the row of its
 * id. With param 1 true only a message not saved before is added, and the event succeeds only
 * then (a message the server delivers twice is kept once).
 */
public class SaveMessageRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(false, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		XMessage m = event.getParamAtIndex(0);
		Boolean bOnlyNew = event.getParamAtIndex(1);
		// The table follows the other side id and the from type, so both must be set before
		// saving, or the row lands in another chat's table.
		String tableName = getTableName(m.getOtherSideId(), m.getFromType());
		createTable(db, tableName);
		ContentValues cv = new ContentValues();
		cv.put("message_id", m.getId());
		cv.put("type", m.getType());
		cv.put("fromtype", m.getFromType());
		cv.put("userid", m.getUserId());
		cv.put("username", m.getUserName());
		cv.put("groupid", m.getGroupId());
		cv.put("groupname", m.getGroupName());
		cv.put("content", m.getContent());
		cv.put("sendtime", m.getSendTime());
		cv.put("fromself", m.isFromSelf() ? 1 : 0);
		cv.put("readed", m.isReaded() ? 1 : 0);
		cv.put("displayname", m.getDisplayName());
		// The ext object must be a String or null here; any other type makes the cast throw.
		cv.put("extobj", (String) m.getExtObj());
		cv.put("filesize", m.getFileSize());
		cv.put("downloaded", m.isDownloaded() ? 1 : 0);
		if (bOnlyNew != null && bOnlyNew) {
			// With CONFLICT_IGNORE, an existing message_id leaves the row untouched and the call
			// returns -1, which marks the event failed.
			event.setSuccess(db.insertWithOnConflict(quote(tableName), null, cv, SQLiteDatabase.CONFLICT_IGNORE) != -1);
		} else {
			// replace removes any row with this message_id and inserts this one, so every column
			// is rewritten.
			db.replace(quote(tableName), null, cv);
		}
	}
}
