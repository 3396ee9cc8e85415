package com.garbenor.im.ui;

import android.util.SparseIntArray;

/**
 * Default avatar drawables by kind (1 group, 3 friend), registered by the app.
 */
public class LocalAvatar {

	private static final SparseIntArray sMapTypeToResId = new SparseIntArray();

	public static void registerAvatarResId(int type, int resId) {
		sMapTypeToResId.put(type, resId);
	}

	/**
	 * 0 when nothing is registered for type.
	 */
	public static int getAvatarResId(int type) {
		// SparseIntArray gives 0 for an unknown key, and 0 is not a valid resource id.
		return sMapTypeToResId.get(type);
	}
}
