package com.garbenor.im.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.im.XMessage;

/**
 * Shows the messages it accepts in a chat list. The chat screens take their providers from the
 * factory set by the app.
 */
public abstract class IMMessageViewProvider {

	/**
	 * Told of a click on a view of a message, by view id.
	 */
	public interface OnViewClickListener {
		public void onViewClicked(XMessage m, int viewId);
	}

	/**
	 * ChatActivity reads this in onCreate, so a factory set later only reaches screens opened
	 * after that.
	 */
	private static IMMessageViewProviderFactory sFactory = new IMMessageViewProviderFactory();

	public static void setIMMessageViewProviderFactory(IMMessageViewProviderFactory factory) {
		sFactory = factory;
	}

	public static IMMessageViewProviderFactory getIMMessageViewProviderFactory() {
		return sFactory;
	}

	/**
	 * This is asked for every message added and every row drawn. It must give the same answer for
	 * a message each time, as the row type and the provider come from it.
	 */
	public abstract boolean acceptHandle(XMessage message);

	/**
	 * The list row of message. convertView is null or a row this provider made before for a
	 * message from the same side (sent or received).
	 */
	public abstract View getView(XMessage message, View convertView, ViewGroup parent);
}
