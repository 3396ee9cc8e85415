package com.garbenor.im;

import android.database.Cursor;

/**
 * Makes the messages of the app, new or read from the database.
 */
public interface XMessageFactory {

	/**
	 * Lets the app supply its own XMessage subclass; ReadMessageRunner builds rows through it.
	 */
	public XMessage createXMessage(String id, int type);

	public XMessage createXMessage(Cursor cursor);
}
