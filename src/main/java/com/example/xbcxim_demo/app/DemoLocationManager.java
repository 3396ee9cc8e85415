/*
 * Wraps the AMap location and reverse-geocoding services behind static calls whose results arrive
 * through the main handler. A request posts work to the main handler and registers an
 * XLocationListener for "lbs" updates every 15 seconds. It also schedules that same listener as a
 * timeout Runnable. Each accepted fix is stored as the last location and given a "desc" text in
 * its extras, which is reverse-geocoded through requestGetAddress when missing, and is then passed
 * to the caller. Requests without auto-clear share one long-lived listener in mCurrentListener,
 * which the static event hook unregisters on background and registers again on foreground.
 */
package com.example.xbcxim_demo.app;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;

public class DemoLocationManager {

    /**
     * Minimum time in milliseconds (15 000) between updates, passed to every requestLocationData
     * call.
     */
    private static final int updatetime = 1000 * 15;
    /**
     * Created lazily by the first request; notice, run, cancelCurrentLocationListener and the
     * event hook dereference it, so they rely on a request having run before them.
     */
    private static LocationManagerProxy mAMapLocManager;

    public static interface OnGetLocationImageListener{
        public void onGetImageFinished(Bitmap bmp,boolean bSuccess);
    }

    public static interface OnGetLocationListener{
        public void onGetLocationFinished(AMapLocation location, boolean bSuccess);
    }

    public static interface OnGetAddressListener{
        public void onGetAddressFinished(RegeocodeAddress address, boolean bSuccess);
    }
    
    /**
     * Receives location updates and also serves as the timeout task posted on the main handler.
     * With auto-clear it unregisters itself once it reports; otherwise it stays registered and
     * keeps updating mLocation.
     */
    private static class XLocationListener implements AMapLocationListener,Runnable{
        
        private OnGetLocationListener mListener;
        /**
         * Last fix this listener accepted; run treats null as "nothing arrived before the
         * timeout".
         */
        private AMapLocation mLocation;
        /**
         * elapsedRealtime of the last accepted fix, used by the 30-second staleness rule.
         */
        private long mTime;
        private boolean mIsAutoClear;
        
        public XLocationListener(OnGetLocationListener listener,boolean bAutoClear){
            mListener = listener;
            mIsAutoClear = bAutoClear;
        }
        
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras){
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(final AMapLocation location) {
            // Only fixes whose error code is 0 are considered; any other fix is dropped without
            // notifying anyone.
            if (location != null && location.getAMapException().getErrorCode() == 0) {
                AMapLocation choose = null;
                if (location != null) {
                    // The first fix is always taken, and a "gps" fix always replaces the previous
                    // one. Any other fix replaces it only when more than 30 s have passed since
                    // the last acceptance or its accuracy value is smaller. Example: a fix with
                    // accuracy 50 was accepted 10 s ago; a network fix with accuracy 80 is
                    // dropped, while one with 30 is taken.
                    if (mLocation == null) {
                        choose = location;
                        mTime = SystemClock.elapsedRealtime();
                    } else {
                        if ("gps".equals(location.getProvider())) {
                            choose = location;
                            mTime = SystemClock.elapsedRealtime();
                            XApplication.getLogger().fine("GPS:"+location);
                        } else {
                            final long time = SystemClock.elapsedRealtime();
                            if (time - mTime > 1000 * 30) {
                                choose = location;
                                mTime = time;
                                XApplication.getLogger().fine("time > 30s:"+location);
                            } else if (location.getAccuracy() < mLocation.getAccuracy()) {
                                choose = location;
                                mTime = time;
                                XApplication.getLogger().fine("accuracy:"+location.getAccuracy()+" "+location);
                            }
                        }
                    }
                    
                    if(choose != null){
                        DemoLocationManager.mLastLocation = choose;
                        mLocation = choose;
                        // Final copy so the anonymous geocoding callback can capture it.
                        final AMapLocation chosenLocation = choose;
                        String text = getLocationDesc(choose);
                        // With no description the coordinates are reverse-geocoded first, and the
                        // caller is notified only when that lookup returns; on failure it still
                        // gets the location, with no description added.
                        if(TextUtils.isEmpty(text)){
                            DemoLocationManager.requestGetAddress(
                                    choose.getLatitude(), 
                                    choose.getLongitude(),
                                    new OnGetAddressListener(){
                                        @Override
                                        public void onGetAddressFinished(RegeocodeAddress address, boolean bSuccess) {
                                            if(bSuccess){
                                                addLocationDesc(chosenLocation,address.getFormatAddress()+"附近");
                                            }
                                            notice(chosenLocation);
                                        }
                            });
                        }else{
                            // The stored description is replaced by its spaces-stripped form with
                            // the fixed suffix appended.
                            addLocationDesc(choose,getLocationDesc(choose)+"附近");
                            notice(choose);
                        }
                    }
                }
            }
        }
        
        /**
         * Hands a location to the caller's listener. An auto-clear listener first cancels its
         * pending timeout and stops its updates, so its run cannot report a second time
         * afterwards.
         */
        protected void notice(final AMapLocation location){
            if(mIsAutoClear){
                XApplication.getMainHandler().removeCallbacks(this);
                mAMapLocManager.removeUpdates(this);
            }
            
            // Writes back the spaces-stripped form of the description when it is not empty.
            final String desc = getLocationDesc(location);
            if(!TextUtils.isEmpty(desc)){
                addLocationDesc(location,desc);
            }
            
            if(mListener != null){
                // Delivery is posted to the main handler, and mListener is checked again inside
                // because run may have cleared it in the meantime.
                XApplication.getMainHandler().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(mListener != null){
                            mListener.onGetLocationFinished(location,location != null);
                        }
                    }
                });
            }
        }

        /**
         * Timeout task. If no fix was accepted, it reports mLastLocation when that has a
         * description, and otherwise reports failure with null. The caller is then dropped, so
         * later fixes still update state but notify nobody until requestGetLocation attaches a new
         * listener.
         */
        @Override
        public void run() {
            if (mLocation == null) {
                if (mListener != null) {
                    if(mLastLocation != null && !TextUtils.isEmpty(getLocationDesc(mLastLocation))){
                        mListener.onGetLocationFinished(mLastLocation, true);
                    }else{
                        mListener.onGetLocationFinished(null, false);
                    }
                }
            }
            mListener = null;
            if(mIsAutoClear){
                mAMapLocManager.removeUpdates(this);
            }
        }
    }
    
    /**
     * Shared listener for requests without auto-clear; null when none is registered or while the
     * app is in background.
     */
    private static XLocationListener mCurrentListener;
    /**
     * Keeps mCurrentListener across a background period so the foreground event can register it
     * again.
     */
    private static XLocationListener mSaveListener;
    
    /**
     * Uses a 30-second timeout without auto-clear.
     */
    public static void requestGetLocation(final OnGetLocationListener listener){
        requestGetLocation(listener,1000 * 30L);
    }
    
    public static void requestGetLocation(final OnGetLocationListener listener,final long timeOut){
        requestGetLocation(listener, timeOut, false);
    }
    
    public static void requestGetLocation(final OnGetLocationListener listener,final long timeOut,final boolean autoClear){
        // All the work runs on the main handler with delay 0, so these requests read and write the
        // static listener fields from that thread.
        XApplication.getMainHandler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Each auto-clear request gets its own listener, which is not stored in
                // mCurrentListener, so cancelCurrentLocationListener and the event hook never
                // reach it.
                if(autoClear){
                    XLocationListener xlistener = new XLocationListener(listener, true);
                    if (mAMapLocManager == null) {
                        mAMapLocManager = LocationManagerProxy.getInstance(XApplication.getApplication());
                    }
                    mAMapLocManager.setGpsEnable(true);
                    mAMapLocManager.requestLocationData("lbs", updatetime, 0, xlistener);
                    XApplication.getMainHandler().postDelayed(xlistener, timeOut);
                }else{
                    // An existing shared listener is reused. The new caller replaces the previous
                    // one and gets the current fix at once if that fix has a description, and the
                    // timeout restarts from now.
                    if(mCurrentListener != null){
                        mCurrentListener.mListener = listener;
                        XLocationListener xlistener = mCurrentListener;
                        final AMapLocation location = xlistener.mLocation;
                        if(location != null && !TextUtils.isEmpty(getLocationDesc(location))){
                            xlistener.notice(location);
                        }
                        
                        XApplication.getMainHandler().removeCallbacks(mCurrentListener);
                        XApplication.getMainHandler().postDelayed(mCurrentListener, timeOut);
                    }else{
                        XLocationListener xlistener = new XLocationListener(listener, false);
                        if (mAMapLocManager == null) {
                            mAMapLocManager = LocationManagerProxy.getInstance(XApplication.getApplication());
                        }
                        mAMapLocManager.setGpsEnable(true);
                        mAMapLocManager.requestLocationData("lbs", updatetime, 0, xlistener);
                        mCurrentListener = xlistener;
                        XApplication.getMainHandler().postDelayed(xlistener, timeOut);
                    }
                }
            }
        }, 0);
    }
    
    /**
     * Unregisters the shared listener and drops its pending timeout; the next requestGetLocation
     * creates a fresh one.
     */
    public static void cancelCurrentLocationListener(){
        if(mCurrentListener != null){
            XApplication.getMainHandler().removeCallbacks(mCurrentListener);
            mAMapLocManager.removeUpdates(mCurrentListener);
            mCurrentListener = null;
        }
    }
    
    public static boolean hasCurrentLocationListener(){
        return mCurrentListener != null;
    }
    

    /**
     * Returns the "desc" extra with every space removed, or an empty string when the extras or the
     * entry are missing; location must not be null.
     */
    public static String getLocationDesc(AMapLocation location) {
        final Bundle locBundle = location.getExtras();
        String desc = "";
        if(locBundle != null) {
            desc = locBundle.getString("desc");
            desc = desc == null ? "" : desc.replaceAll(" ", "");
        }
        return desc;
    }

    /**
     * Reverse-geocodes a coordinate asynchronously with a search radius of 200 and reports through
     * listener. It counts as success only when an address with a non-null format address comes
     * back.
     */
    public static void requestGetAddress(final double lat,final double lng,final OnGetAddressListener listener){
        XApplication.getMainHandler().post(new Runnable() {
            
            @Override
            public void run() {
                GeocodeSearch geocoderSearch = new GeocodeSearch(XApplication.getApplication());
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        // A null result reports failure to the listener.
                        if (result != null){
                            RegeocodeAddress address = result.getRegeocodeAddress();
                            if (address != null) {
                                if (address.getFormatAddress() != null) {
                                    if (listener != null) {
                                        listener.onGetAddressFinished(address,true);
                                    }
                                } else {
                                    listener.onGetAddressFinished(null, false);
                                }
                            }else{
                                listener.onGetAddressFinished(null, false);
                            }
                        } else if (listener != null) {
                            listener.onGetAddressFinished(null, false);
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    }
                });
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 200,"autonavi");
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
    }
    
    /**
     * Mutable holder so the callback can hand its result back to requestGetAddressSync.
     */
    private static class Wrapper{
        public RegeocodeAddress mAddress;
    }
    
    /**
     * Waits up to 30 s for the reverse-geocode result and returns null on failure, timeout or
     * interruption. The query itself is started on the main handler, so the wait can end early
     * only when this is called from another thread.
     */
    public static RegeocodeAddress requestGetAddressSync(double lat,double lng){
        final Wrapper w = new Wrapper();
        requestGetAddress(lat, lng, new OnGetAddressListener() {
            
            @Override
            public void onGetAddressFinished(RegeocodeAddress address, boolean bSuccess) {
                if(bSuccess){
                    w.mAddress = address;
                }
                // Notifies whether or not the lookup succeeded, so the waiting thread wakes in
                // both cases.
                synchronized (w) {
                    w.notify();
                }
            }
        });
        synchronized (w) {
            try {
                w.wait(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return w.mAddress;
    }
    
    /**
     * Most recent fix chosen by any XLocationListener.
     */
    private static AMapLocation mLastLocation;
    
    /**
     * Prefers the fix this class accepted, then the manager's cached "lbs" fix, and returns null
     * if no request has created the manager yet.
     */
    public static AMapLocation getLastKnownLocation(){
        if(mLastLocation != null){
            return mLastLocation;
        }
        if(mAMapLocManager != null){
            return mAMapLocManager.getLastKnownLocation("lbs");
        }
        return null;
    }
    
    /**
     * Joins country, admin area, locality and feature name with no separator.
     */
    public static String getAddressDesc(Address address){
        return address.getCountryName() + address.getAdminArea() + address.getLocality() + address.getFeatureName();
    }
    
    /**
     * Stores desc under the "desc" key, creating the extras Bundle when the location has none.
     */
    public static void addLocationDesc(AMapLocation location,String desc){
        Bundle bundle = location.getExtras();
        if(bundle == null){
            bundle = new Bundle();
            bundle.putString("desc", desc);
            location.setExtras(bundle);
        }else{
            bundle.putString("desc", desc);
        }
    }
    
    static{
        // Registered once when the class loads. On background it saves the shared listener and
        // stops its updates; on foreground it registers the saved listener again with GPS enabled
        // and makes it current.
        EventManager.OnEventListener listener = new EventManager.OnEventListener(){
            @Override
            public void eventRunEnd(Event event) {
                int code = event.getEventCode();
                if(code == EventCode.AppBackground){
                    mSaveListener = mCurrentListener;
                    if(mCurrentListener != null){
                        mAMapLocManager.removeUpdates(mCurrentListener);
                        mCurrentListener = null;
                    }
                }else if(code == EventCode.AppForceground){
                    if(mSaveListener != null){
                        mAMapLocManager.setGpsEnable(true);
                        mAMapLocManager.requestLocationData("lbs", updatetime, 0, mSaveListener);
                        mCurrentListener = mSaveListener;
                        mSaveListener = null;
                    }
                }
            }
        };
        AndroidEventManager.getInstance().addEventListener(EventCode.AppForceground, listener, false);
        AndroidEventManager.getInstance().addEventListener(EventCode.AppBackground, listener, false);
    }
}
