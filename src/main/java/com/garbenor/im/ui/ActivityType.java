package com.garbenor.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Which activity opens for a type: 1 single chat, 2 group chat, 4 new friends, 6 and 7 user
 * detail. The app registers its classes by name.
 */
public class ActivityType {

	/**
	 * Keyed by type; registering a type again replaces its class name.
	 */
	private static final SparseArray<String> sMapTypeToClassName = new SparseArray<String>();

	public static void registerActivityClassName(int type, String className) {
		sMapTypeToClassName.put(type, className);
	}

	/**
	 * Opens the activity of type with the extras "id" and "name"; nothing opens for a type no
	 * class is registered for.
	 */
	public static void launchChatActivity(Activity activity, int type, String id, String name) {
		String className = sMapTypeToClassName.get(type);
		if (className != null) {
			Intent intent = new Intent();
			// The class is looked up in this app's package, so a name that is not a declared
			// activity makes startActivity throw.
			intent.setClassName(activity, className);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			activity.startActivity(intent);
		}
	}
}
