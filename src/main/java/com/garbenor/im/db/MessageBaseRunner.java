package com.garbenor.im.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the runners on the message tables: one table a chat, named "msg" + from type + "_" +
 * the id of the other side (user or group), made when first used.
 */
public abstract class MessageBaseRunner extends DBBaseRunner {

	private static final String TABLE_PREFIX = "msg";

	/**
	 * For example, fromType 2 and id "g42" give "msg2_g42".
	 */
	protected static String getTableName(String id, int fromType) {
		return TABLE_PREFIX + fromType + "_" + id;
	}

	/**
	 * The id of the other side of a message table, or "" for a table that holds no messages.
	 */
	protected String parseIdByTableName(String tableName) {
		// The first '_' always follows the from type digits, so an id holding '_' comes back
		// whole: "msg1_a_b" gives "a_b".
		int index = tableName.indexOf('_');
		if (!tableName.startsWith(TABLE_PREFIX) || index < 0) {
			return "";
		}
		return tableName.substring(index + 1);
	}

	/**
	 * tableName as SQL names it: ids may hold characters a bare name cannot.
	 */
	protected static String quote(String tableName) {
		// Inner quotes are doubled, so a"b becomes "a""b".
		return "\"" + tableName.replace("\"", "\"\"") + "\"";
	}

	/**
	 * "if not exists" lets every runner call this before using a table. The columns must match
	 * XMessage(Cursor).
	 */
	protected static void createTable(SQLiteDatabase db, String tableName) {
		db.execSQL("create table if not exists " + quote(tableName)
				+ " (message_id text primary key, type integer, fromtype integer, userid text, username text,"
				+ " groupid text, groupname text, content text, sendtime integer, fromself integer, readed integer,"
				+ " displayname text, extobj text, filesize integer, downloaded integer)");
	}
}
