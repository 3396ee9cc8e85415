/*
 * Stand-in for the old AMap location SDK class com.amap.api.location.AMapLocation: an
 * android.location.Location that also carries an AMapLocException (error code 0 for a good fix).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private AMapLocException mException = new AMapLocException(0, "success");

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    void setAMapException(AMapLocException exception) {
        mException = exception;
    }
}
