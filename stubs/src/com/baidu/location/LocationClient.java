/*
 * Stand-in for the Baidu location SDK class com.baidu.location.LocationClient: a device stand-in
 * with no location service behind it. It reports the position set for the run with
 * setTestLocation(latitude, longitude) (taken as already in the caller's coordinate type, e.g.
 * bd09ll). start() and, once started, requestLocation() post one result to every registered
 * listener on the main looper; a result still pending when stop() is called is dropped. With no
 * position set, the result is at 0, 0.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sTestLocation;

    /** Sets the position every client reports from now on. */
    public static void setTestLocation(double latitude, double longitude) {
        sTestLocation = new BDLocation(latitude, longitude);
    }

    /** Forgets the position, so clients report a failed location again. */
    public static void clearTestLocation() {
        sTestLocation = null;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context, LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        postLocation();
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * Returns 0 when a result is on its way, 1 when the client is not started (as the Baidu SDK
     * does; nothing is delivered then).
     */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        postLocation();
        return 0;
    }

    private void postLocation() {
        final BDLocation location = sTestLocation != null ? sTestLocation : new BDLocation(0, 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    if (!mStarted) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
