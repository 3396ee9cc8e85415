package com.garbenor.im.ui;

/**
 * Holds the jump activity class: the app screen the IM system opens to tell the user something,
 * such as a login of the same account elsewhere.
 */
public class StatusBarManager {

	private static StatusBarManager sInstance;

	/**
	 * The instance is made on first use; synchronized, so two threads get the same instance.
	 */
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

	/**
	 * This is null until the app sets it.
	 */
	public Class<?> getJumpActivityClass() {
		return mJumpActivityClass;
	}
}
