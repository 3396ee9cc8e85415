package com.seldafen.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Information about the installed app.
 */
public class DeviceInfo {

    /**
     * The versionName of this package, or "" when the package info cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Reads this app's own package; flag 0 asks only for the basic info, which includes
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
