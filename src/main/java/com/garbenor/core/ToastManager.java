package com.garbenor.core;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast per screen: a new text replaces the one still showing instead of queueing
 * behind it.
 */
public class ToastManager {

	private final Context mContext;

	private Toast mToast;

	/**
	 * BaseActivity passes the application context; the toast keeps this context for as long as the
	 * manager lives.
	 */
	public ToastManager(Context context) {
		mContext = context;
	}

	public void show(int stringResId) {
		show(mContext.getString(stringResId));
	}

	public void show(String text) {
		// The one toast is made once; later texts reuse it, and show() restarts its timer.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
}
