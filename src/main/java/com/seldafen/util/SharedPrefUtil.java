package com.seldafen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the application's default SharedPreferences; set up once from the Application.
 */
public class SharedPrefUtil {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // Calling init again only replaces the reference; before the first call sPreferences is
        // null.
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
