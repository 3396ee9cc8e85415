package com.garbenor.im.ui;

/**
 * IM notifications in the status bar; a tap on one opens the jump activity class.
 */
public class StatusBarManager {

	private static StatusBarManager sInstance;

	public static synchronized StatusBarManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatusBarManager();
		}
		return sInstance;
	}

	private Class<?> mJumpActivityClass;

	private StatusBarManager() {
	}

	public void setJumpActivityClass(Class<?> c) {
		mJumpActivityClass = c;
	}

	public Class<?> getJumpActivityClass() {
		return mJumpActivityClass;
	}
}
