/*
 * Shows the about screen: the installed version, an upgrade check, a link to the guide pages, a
 * notification sound toggle and an optional share button in the title bar. onCreate reads the
 * version name, ties the upgrade helper to the arrow view and creates the share presenter. The
 * share button appears only when the "enableShare" config item parses as true. Share data is
 * fetched lazily: the first tap asks the presenter, and its reply arrives in setResult, which
 * stores the data and calls showShareView again to open the popup. A ReloginEvent closes this
 * screen and opens the login page.
 */
package com.health.patient.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.GuideViewActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.seldavio.utils.UpdateUtil;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.event.ReloginEvent;
import com.seldafen.share.ShareData;
import com.seldafen.share.SharePopupWindow;
import com.seldafen.share.SharePresenter;
import com.seldafen.share.SharePresenterImpl;
import com.seldafen.share.ShareView;
import com.seldafen.util.ToastUtil;

public class AboutActivity extends PatientBaseActivity implements ShareView {

    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Created in onCreate and bound to the right arrow view; doUpgrade depends on it existing.
     */
    private UpdateUtil updateUtil;
    /**
     * Stays null until a share reply with code 0 parses; showShareView treats null as "fetch
     * first".
     */
    private ShareData mShareData;
    /**
     * Built on the first show and reused for later taps.
     */
    private SharePopupWindow mSharePopupWindow;

    /**
     * Grows only while the version name contains "p" and is never reset, so taps 3, 6, 9 and so on
     * each open the environment switch.
     */
    private int mClickCount = 0 ;
    /**
     * Set in onCreate before any logo tap can read it.
     */
    private String mVersionName;

    private SharePresenter mSharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initTitle();

        TextView version_name = (TextView) findViewById(R.id.version_name);;
        mVersionName = getVersionName();
        // The version is substituted into the current_verison string resource.
        version_name.setText(getString(R.string.current_verison, mVersionName));
        updateUtil = new UpdateUtil(this, findViewById(R.id.right_arrow));

        mSharePresenter = new SharePresenterImpl(this, this);

        initNotificationSoundView();
    }

    private void initTitle() {
        // A missing config item or any load error leaves shareEnable false. Boolean.parseBoolean
        // is true only for "true" in any case, so null or any other text hides the share button.
        decodeSystemTitle(com.seldafen.R.string.about, backClickListener);
        boolean shareEnable = false;
        try {
            shareEnable = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableShare"));
        } catch (Exception e) {}
        if (shareEnable) {
            overrideTitleActionBtn(com.seldafen.R.string.share_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareView();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads versionName of this package from PackageManager; on any exception the "1.0.0" default
     * is returned instead.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        String version = "1.0.0";
        try {
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            version = packInfo.versionName;
        } catch(Exception e) {
        }
        return version;
    }

    public void doFeedback(View view) {
    }

    /**
     * Delegates to the upgrade helper created in onCreate.
     */
    public void doUpgrade(View view) {
        // check upgrade
        updateUtil.checkUp(true, true);
    }

    public void gotoWelcomePage(View view) {

        Intent i = new Intent(this, GuideViewActivity.class);
        // Tags the launch with entrance_type = entrance_settings.
        i.putExtra("entrance_type", "entrance_settings");
        startActivity(i);
    }

    public void clickLogo(View v) {
        // every third logo click on a version containing "p" opens the environment switch
        if(mVersionName.contains("p")){
            mClickCount ++;
            if(mClickCount % 3 == 0) {
                // Uses a new one-argument UpdateUtil, separate from the updateUtil field.
                new UpdateUtil(AboutActivity.this).showChangeAPPEnv();
            }
        }
    }

    @Override
    public void showProgress() {
        showLoadingView(getString(com.seldafen.R.string.loading));
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * Handles the share reply. Only code 0 with a non-null data object stores mShareData and
     * re-enters showShareView, which then shows the popup. A parse error is logged and leaves
     * mShareData unchanged.
     */
    @Override
    public void setResult(String result) {
        try {
            JSONObject body = JSONObject.parseObject(result);
            int code = body.getIntValue("code");
            if (code == 0) {
                JSONObject dataObj = EvtarioHttpRequestUtil.parseDataObject(body);
                if (dataObj != null) {
                    mShareData = JSonUtils.parseObjectWithoutException(dataObj.toJSONString(), ShareData.class);
                    showShareView();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setResult, invalid share data, result = " + result);
        }
    }

    @Override
    public void setHttpException(String error) {
        Log.e(TAG, "Get share data exception： " + error);
        // A failed share request only logs and shows the server error; the next tap asks again.
        ToastUtil.getInstance(mContext).promptServerError(error);
    }

    /**
     * Two-step flow: with no data yet it requests it, and setResult calls back here once the data
     * has arrived.
     */
    private void showShareView() {
        if (mShareData == null) {
            mSharePresenter.shareApp();
        } else {
            if (mSharePopupWindow == null) {
                mSharePopupWindow = new SharePopupWindow(AboutActivity.this, mShareData);
            }
            // The popup is anchored to the content view at bottom centre with no offset.
            mSharePopupWindow.showAtLocation((View) getWindow().getDecorView()
                    .findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initNotificationSoundView() {
        CheckBox soundControlView = (CheckBox) findViewById(R.id.notification_sound_open);
        // Mirrors the stored preference into the checkbox each time the screen is created.
        if (AppSharedPreferencesHelper.isNotificationSoundOpened()) {
            soundControlView.setChecked(true);
        } else {
            soundControlView.setChecked(false);
        }
    }

    /**
     * Click handler for the sound checkbox. By the time it runs, the checkbox already shows its
     * new state, and that state is saved; a click from any other kind of view is only logged.
     */
    public void setNotificationSound(View checkBox) {
        if (!(checkBox instanceof CheckBox)) {
            Log.e(TAG, "setNotificationSound, unexpected view clicked.");
        } else {
            boolean open = ((CheckBox)checkBox).isChecked();
            AppSharedPreferencesHelper.setNotificationSound(open);
        }
    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof ReloginEvent) {
            // The screen finishes before the login page starts, so it is not left in the back
            // stack; other events go to the base class.
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            super.onEventMainThread(obj);
        }
    }
}
