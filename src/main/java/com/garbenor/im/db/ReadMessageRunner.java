package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMGlobalSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * DB_ReadMessage: reads messages of the chat of the DBReadMessageParam of param 0 into its
 * mMessages, oldest first: the mReadCount messages before the newest mReadPosition ones, made by
 * the app's message factory. mWhere narrows the rows.
 */
public class ReadMessageRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(true, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		DBReadMessageParam param = event.getParamAtIndex(0);
		String tableName = getTableName(param.mId, param.mFromType);
		// Makes the table on first read, so a chat never saved to yields an empty list.
		createTable(db, tableName);
		// The limit is "offset,count": position 20 and count 10 skip the 20 newest rows and return
		// the next 10. Rowid orders messages with equal send times.
		Cursor cursor = db.query(quote(tableName), null, param.mWhere, null, null, null,
				"sendtime desc, rowid desc", param.mReadPosition + "," + param.mReadCount);
		managerCursor(cursor);
		List<XMessage> messages = new ArrayList<XMessage>();
		while (cursor.moveToNext()) {
			// Inserting at 0 turns the newest-first rows into oldest-first order.
			messages.add(0, IMGlobalSetting.msgFactory.createXMessage(cursor));
		}
		param.mMessages = messages;
	}
}
