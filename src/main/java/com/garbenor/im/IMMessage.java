package com.garbenor.im;

import android.database.Cursor;

/**
 * The message class the IM library makes by default; apps extend it through their
 * XMessageFactory.
 */
public class IMMessage extends XMessage {

	/**
	 * id is also sent as the XMPP message id when the message goes out.
	 */
	public IMMessage(String id, int type) {
		super(id, type);
	}

	public IMMessage(Cursor cursor) {
		super(cursor);
	}
}
