package com.health.im;

import android.content.Context;
import android.os.Bundle;

/**
 * The IM library's place in the screen chain: everything of com.seldafen.app.BaseActivity, plus
 * the context and the active flag its screens read.
 */
public abstract class BaseActivity extends com.seldafen.app.BaseActivity {

	protected Context mContext;

	/**
	 * True while the screen is in the foreground, from onResume to onPause; replies that arrive
	 * later must not pop up dialogs on it.
	 */
	protected boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set after super.onCreate, so it is still null while the base class's onCreate
		// runs.
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume() and cleared after super.onPause(), so the base class's own
		// callbacks see the previous value.
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}
}
