/*
 * Shows the full-screen splash layout, waits about two seconds on a background thread, then opens
 * the guide screen if the stored app version is missing or differs from the installed one, and the
 * main screen otherwise. The installed version is saved after that choice, so the guide shows once
 * per new version. The splash then finishes itself.
 */
package com.health.patient;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.main.MainActivity;
import com.evtario.statistics.BaseUmengActivity;
import com.seldafen.util.DeviceInfo;
import com.seldafen.util.StringUtil;

/**
 * 启动加载页面
 */
public class LoadingActivity extends BaseUmengActivity {

    private static final String TAG = LoadingActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before forwarding.
     */
    private static final int WAIT_TIME = 2000;
    /**
     * Set after forwarding; while it is true the worker skips the wait.
     */
    private boolean flag;
    private long mStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d(TAG, "onCreate ...");
        mStartTime = System.currentTimeMillis();
        // The wait runs off the main thread so the splash can draw; forwardActivity is then called
        // on this worker thread.
        new Thread(){
            @Override
            public void run() {
                if (!flag) {
                    try {
                        sleep(WAIT_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                forwardActivity();

                flag = true;
            }
        }.start();

    }

    private void forwardActivity() {
        Log.d(TAG, "forwardActivity start ...");
        String currentVersion=DeviceInfo.getAppVersion(this);
        String saveVersion=AppSharedPreferencesHelper.getAppVersion(this);

        Log.d(TAG,"currentVersion: "+currentVersion+" saveVersion: "+saveVersion);
        // First launch (nothing saved) or an upgrade, say saved "1.0" against current "1.1", shows
        // the guide; a matching version goes straight to MainActivity.
        if(StringUtil.isEmpty(saveVersion) || !saveVersion.equals(currentVersion)) {
            startGuideViewActivity();
        }else {
            skipGuideViewActivity();
        }

        // Saved only after the comparison; saving it first would make the versions always match
        // and the guide would never show.
        AppSharedPreferencesHelper.setAppVersion(this, currentVersion);
        finish();
        Log.d(TAG, "forwardActivity end ...");
    }

    /**
     * 进入应用引导页面
     */
    private void startGuideViewActivity() {
        Intent intent = new Intent(this,
                GuideViewActivity.class);
        startActivity(intent);
    }

    /**
     * 直接进入应用主页面
     */
    private void skipGuideViewActivity() {
        Intent intent = new Intent(this,
                MainActivity.class);
        startActivity(intent);
    }

}
