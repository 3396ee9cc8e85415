/*
 * Forwards every call straight to android.util.Log at the matching level. The d and e methods can
 * also take a caller tag, while i and w take only a message and always log under the fixed tag
 * "Logger".
 */
package com.seldafen.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms log under a default tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
