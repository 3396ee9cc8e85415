/*
 * Stand-in for the Baidu location SDK class com.baidu.location.BDLocation: one location result
 * made by the LocationClient stand-in: the position set with LocationClient.setTestLocation, or
 * 0, 0 when none could be found.
 */
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;

    BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
