/*
 * Lists the ids of message tables whose names contain the given id and returns them as the event's
 * single return parameter. The event is marked successful even when no table matches.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbenor.core.Event;

import java.util.ArrayList;
import java.util.List;

public class ReadMessageTableNamesRunner extends MessageBaseRunner{
	
	public void onEventRun(Event event) throws Exception {
		requestExecute(true, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db,Event event) {
		String fromId = event.getParamAtIndex(0);
		// Any table name containing the id as a substring matches, e.g. id "12" also matches names
		// holding "123"; names for which parseIdByTableName yields an empty id are skipped.
		Cursor cursor = db.rawQuery("select tbl_name from sqlite_master where tbl_name like ?", new String[]{"%"+fromId+"%"});
		managerCursor(cursor);
		List<String> roomIds = new ArrayList<String>();
		if(cursor != null && cursor.moveToFirst()){
			do {
				String name = cursor.getString(0);
				String roomId = parseIdByTableName(name);
				if(!TextUtils.isEmpty(roomId)){
					roomIds.add(roomId);
				}
			} while (cursor.moveToNext());
		}
		event.addReturnParam(roomIds);
		event.setSuccess(true);
	}
}
