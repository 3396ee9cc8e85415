/*
 * Stand-in for the old AMap location SDK class com.amap.api.location.core.AMapLocException: the
 * error carried by every AMapLocation; error code 0 means the fix is good.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private int mErrorCode;

    public AMapLocException(int errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
