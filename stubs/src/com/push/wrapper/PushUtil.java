/*
 * Stand-in for the push wrapper class com.push.wrapper.PushUtil (it wrapped the GeTui push
 * service). No push service runs here and nothing is received from outside: init() makes a client
 * id once (32 hex digits, like a GeTui client id) and keeps it in SharedPreferences, and
 * getClientId() returns it, or null before the first init().
 */
package com.push.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushUtil {

    private static final String PREFS_NAME = "push_wrapper";
    private static final String KEY_CLIENT_ID = "client_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getClientId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_CLIENT_ID, null);
    }
}
