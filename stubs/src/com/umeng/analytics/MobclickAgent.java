/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent: no analytics
 * service is used here, so every call records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /**
     * Empty here, so no sessions are timed, unlike Umeng's real onResume/onPause pair.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }
}
