package com.garbenor.im.ui;

/**
 * Something the chat edit view can send. Send types: 1 photo, 4 camera, 7 file, 8 location,
 * 9 quick reply.
 */
public abstract class SendPlugin {

	/**
	 * ChatActivity.onSendPlugin acts on types 1, 4, 7 and 8; other types do nothing there.
	 */
	public abstract int getSendType();
}
