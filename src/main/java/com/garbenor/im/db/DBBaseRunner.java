package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an event on the database of the logged-in IM user (XDB.getUserDatabase): onExecute does the
 * work, in one transaction unless it only reads, and the cursors it hands to managerCursor are
 * closed afterwards. One run of a runner at a time.
 */
abstract class DBBaseRunner implements EventManager.OnEventRunner {

	/**
	 * Filled by managerCursor during a run and emptied when the run ends. The synchronized
	 * requestExecute keeps two runs from sharing it.
	 */
	private final List<Cursor> mCursors = new ArrayList<Cursor>();

	/**
	 * The event succeeds unless onExecute says otherwise or throws.
	 */
	public synchronized void requestExecute(boolean bRead, Event event) {
		SQLiteDatabase db = XDB.getInstance().getUserDatabase();
		if (!bRead) {
			db.beginTransaction();
		}
		try {
			// Set before onExecute so that it can turn the result to false. An exception skips
			// setTransactionSuccessful, so endTransaction rolls back every write.
			event.setSuccess(true);
			onExecute(db, event);
			if (!bRead) {
				db.setTransactionSuccessful();
			}
		} finally {
			if (!bRead) {
				db.endTransaction();
			}
			for (Cursor cursor : mCursors) {
				cursor.close();
			}
			mCursors.clear();
		}
	}

	protected abstract void onExecute(SQLiteDatabase db, Event event);

	/**
	 * cursor is closed once the run ends.
	 */
	protected void managerCursor(Cursor cursor) {
		if (cursor != null) {
			mCursors.add(cursor);
		}
	}
}
