/*
 * Application object for the app. It stores itself in a static field for getInstance, initialises
 * the image loader and SharedPrefUtil, and registers a receiver for connectivity changes. The
 * receiver reads the active network's state and posts a NetWorkChangedEvent on the event bus: true
 * when the network is connected and false otherwise. BaseActivity receives that event and updates
 * the title bar. onTerminate unregisters the receiver and cancels pending HTTP requests.
 */
package com.seldafen.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldavio.utils.ImageUtils;
import com.seldafen.event.NetWorkChangedEvent;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.SharedPrefUtil;

public class BaseApplication extends Application {
    private static BaseApplication mInstance = null;

    /**
     * As an inner class, the receiver writes the outer mCurrentNetWorkState. With no active
     * network the state counts as DISCONNECTED, and any state other than CONNECTED, such as
     * CONNECTING, posts false. Exceptions are logged and swallowed, so a failed check posts
     * nothing.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager systemService =
                        (ConnectivityManager) context.getSystemService(Context
                                .CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = systemService.getActiveNetworkInfo();

                if (activeNetwork != null) {
                    mCurrentNetWorkState = activeNetwork.getState();
                } else {
                    mCurrentNetWorkState = NetworkInfo.State.DISCONNECTED;
                }

                if (NetworkInfo.State.CONNECTED == mCurrentNetWorkState) {
                    EventBusUtils.postEventBus(new NetWorkChangedEvent(true));

                } else {
                    EventBusUtils.postEventBus(new NetWorkChangedEvent(false));
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.i("ConnectionChangeReceiver, meet exception : " + e.getMessage());
            }
        }
    }

    private NetworkInfo.State mCurrentNetWorkState;
    private ConnectionChangeReceiver mNetworkStateReceiver;

    public void onCreate() {
        super.onCreate();
        // The singleton is set first so getInstance already returns this instance while the later
        // initialisers run.
        setApplication();
        initImageLoader();

        SharedPrefUtil.init(getApplicationContext());


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStateReceiver = new ConnectionChangeReceiver();
        registerReceiver(mNetworkStateReceiver, intentFilter);

    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup runs only in
     * emulated processes.
     */
    public void onTerminate() {
        unregisterReceiver(mNetworkStateReceiver);
        HttpRequestUtil.cancelPendingRequests(this);
        super.onTerminate();
    }

    @SuppressLint("NewApi")
    private void initImageLoader() {
        ImageUtils.initImageLoader(this);
    }

    private void setApplication() {
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return mInstance;
    }

    public void initXBIMConfig() {
    }
}
