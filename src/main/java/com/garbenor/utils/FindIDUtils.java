package com.garbenor.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app package; 0 when there is no resource of that name.
 */
public class FindIDUtils {

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    private static int getResIDByName(Context context, String name, String type) {
        // A missing name gives 0, and inflating or loading id 0 throws
        // Resources.NotFoundException. Each call looks the name up again, including on every bind
        // in the adapters.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
