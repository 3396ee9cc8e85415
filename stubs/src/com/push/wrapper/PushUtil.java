/*
 * Stand-in for the push wrapper class com.push.wrapper.PushUtil (it wrapped the GeTui push
 * service). No push service runs here and nothing is received from outside: init() makes a client
 * id once (32 hex digits, like a GeTui client id), keeps it in SharedPreferences and tells the app
 * about it, and getClientId() returns it, or null before the first init(). The service talks to
 * the app with the broadcast ACTION, sent to this package only, whose extra "action" is 10002 with
 * a String "clientid" or 10001 with a byte[] "payload" (a pass-through message). With no push
 * server, a run sets what the service would deliver: setTestClientId(...) for a new client id,
 * sendTestMessage(...) for a message.
 */
package com.push.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushUtil {

    /** The action of the service's broadcasts to the app. */
    public static final String ACTION = "com.push.wrapper.action.MESSAGE";

    private static final int ACTION_PAYLOAD = 10001;
    private static final int ACTION_CLIENT_ID = 10002;

    private static final String PREFS_NAME = "push_wrapper";
    private static final String KEY_CLIENT_ID = "client_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        sendClientId(context, getClientId(context));
    }

    public static String getClientId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_CLIENT_ID, null);
    }

    /** The service gave this device a new client id. */
    public static void setTestClientId(Context context, String clientId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CLIENT_ID, clientId).apply();
        sendClientId(context, clientId);
    }

    /** The service delivers a pass-through message (UTF-8 text, usually JSON). */
    public static void sendTestMessage(Context context, String payload) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_PAYLOAD);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(intent);
    }

    private static void sendClientId(Context context, String clientId) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_CLIENT_ID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }
}
