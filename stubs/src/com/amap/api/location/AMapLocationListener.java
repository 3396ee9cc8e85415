/*
 * Stand-in for the old AMap location SDK interface com.amap.api.location.AMapLocationListener,
 * which extends android.location.LocationListener; LocationManagerProxy only calls
 * onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
