/*
 * Stand-in for the old AMap location SDK class com.amap.api.location.LocationManagerProxy: a
 * device stand-in with no location service behind it. It reports the position set for the run
 * with setTestLocation(latitude, longitude, desc); desc, when not null, goes into the extras under
 * "desc" as the SDK's network fixes carry their address. requestLocationData posts one fix to the
 * listener on the main looper, dropped if removeUpdates came first; with no position set, the fix
 * carries a non-zero error code. The update interval and distance are not used, and setGpsEnable
 * changes nothing.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static LocationManagerProxy sInstance;

    private static boolean sHasTestLocation;
    private static double sLatitude;
    private static double sLongitude;
    private static String sDesc;

    /** Sets the position every request reports from now on; desc may be null. */
    public static void setTestLocation(double latitude, double longitude, String desc) {
        sHasTestLocation = true;
        sLatitude = latitude;
        sLongitude = longitude;
        sDesc = desc;
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManagerProxy();
        }
        return sInstance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                AMapLocation location = getLastKnownLocation(provider);
                if (location == null) {
                    location = new AMapLocation(provider);
                    location.setAMapException(new AMapLocException(1, "no location"));
                }
                listener.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    /** The position set for the run as a new fix, or null when none is set. */
    public AMapLocation getLastKnownLocation(String provider) {
        if (!sHasTestLocation) {
            return null;
        }
        AMapLocation location = new AMapLocation(provider);
        location.setLatitude(sLatitude);
        location.setLongitude(sLongitude);
        if (sDesc != null) {
            Bundle extras = new Bundle();
            extras.putString("desc", sDesc);
            location.setExtras(extras);
        }
        return location;
    }
}
