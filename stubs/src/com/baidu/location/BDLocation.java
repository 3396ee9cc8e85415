/*
 * Stand-in for the Baidu location SDK class com.baidu.location.BDLocation: one location result
 * made by the LocationClient stand-in. getLocType() is TypeNetWorkLocation for a position set with
 * LocationClient.setTestLocation and TypeCriteriaException (no position could be found) otherwise.
 * The type values are the Baidu SDK's.
 */
package com.baidu.location;

public class BDLocation {

    /** A position was found through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No basis to find a position: location failed. */
    public static final int TypeCriteriaException = 62;

    private int mLocType;
    private double mLatitude;
    private double mLongitude;

    BDLocation(int locType, double latitude, double longitude) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
