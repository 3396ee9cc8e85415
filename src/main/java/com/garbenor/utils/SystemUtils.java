package com.garbenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldafen.util.DeviceInfo;
import com.seldafen.util.Utils;

import java.io.File;
import java.util.UUID;

/**
 * Device, display and app-install helpers.
 */
public class SystemUtils {

    private static final String PREFS_NAME = "xbim_device";
    private static final String KEY_UUID = "uuid";

    /**
     * For example 5 dp is 10 px at density 2.0.
     */
    public static int dipToPixel(Context context, int dip) {
        return Utils.dp2px(context, dip);
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this installation.
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes before returning, and the method is synchronized, so concurrent first
            // callers in this process all get the same id.
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    /**
     * The app's cache folder on external storage, or the internal one when no external storage is
     * mounted.
     */
    public static String getExternalCachePath(Context context) {
        // Null when external storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getAppVersion(context);
    }
}
