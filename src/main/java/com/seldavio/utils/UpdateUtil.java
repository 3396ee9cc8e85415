/*
 * Checks the server's system configuration for a newer app build, prompts the user and starts
 * UpgradeService to fetch it. It also offers developer tools for unlocking developing builds and
 * switching the server environment. checkUp requests the configuration; the response goes to
 * EvtarioHttpRequestUtil.parseConfiguration, and its data object becomes a cached TargetVersion.
 * That TargetVersion is compared with the installed version code to choose the release dialog, the
 * developing-build dialog or a latest-version prompt. Three taps on the view given to the
 * two-argument constructor unlock developing mode and rerun the comparison. One message dialog and
 * one environment dialog are created lazily and reused.
 */
package com.seldavio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.R;
import com.seldafen.app.BaseActivity;
import com.seldafen.event.ReloginEvent;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.upgrade.UpgradeService;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;
import com.seldafen.view.MessageDialog;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class UpdateUtil {
    private final static String TAG = UpdateUtil.class.getSimpleName();

    /**
     * Number of taps on the developer view that unlocks developing mode; the taps count down 2,
     * then 1, then unlock.
     */
    private static final int ENABLED_DEV_COUNT = 3;

    private Activity mContext;
    /**
     * Installed version code, read once in the constructor; every comparison and the upgrade
     * intent use this value.
     */
    private int versionCode;
    /**
     * Taps are counted modulo ENABLED_DEV_COUNT, so the count returns to 0 at the moment the mode
     * unlocks.
     */
    private int mClickCount = 0;

    /**
     * Once set, this stays true for the instance; it enables the developing-build branch in
     * parseTargetVersion and turns later taps into a notice.
     */
    private boolean mWasDevelopingMode = false;
    private Dialog mChangeAppEnvDialog;
    private MessageDialog mMessageDialog;

    /**
     * Set by cancel(); a response that arrives afterwards still applies the configuration but
     * shows no version dialog.
     */
    private boolean isCancel;

    /**
     * Last version info parsed from the server, kept so a developer-mode unlock can compare
     * without a new request; it is null until a response with a data object arrives.
     */
    private TargetVersion targetVersion;

    public UpdateUtil(Activity activity) {
        this.mContext = activity;
        this.versionCode = Utils.getVersionCode(mContext);
        this.isCancel = false;
    }

    /**
     * Also wires the given view as the tap target for unlocking developing mode, which takes
     * effect only in a developing environment.
     */
    public UpdateUtil(Activity activity, View view) {
        this(activity);
        installDevelopingMode(view);
    }

    public void checkUp(boolean isLoading, final boolean showLatestVersionPrompt) {
        // Continues only when Utils.checkShowInvalidNetworkMsg returns true; while the stored
        // upgrade flag is set, a toast replaces the request.
        if (Utils.checkShowInvalidNetworkMsg(mContext)) {
            if (AppSharedPreferencesHelper.isUpgrade(mContext)) {
                ToastUtil.getInstance(mContext).makeText(R.string.toast_upgrade);
                return;
            }

            HttpRequestListener httpRequestListener = new HttpRequestListener() {
                @Override
                public void onSuccess(String content) {
                    // The configuration is parsed before the cancel check, so every successful
                    // response applies it.
                    EvtarioHttpRequestUtil.parseConfiguration(content);
                    // 触发版本更新检测
                    if (!isCancel) {
                        parseTargetVersion(content, showLatestVersionPrompt);
                    }
                }
            };

            EvtarioHttpRequestUtil httpRequestUtil = new EvtarioHttpRequestUtil(mContext);
            httpRequestUtil.doSystemConfig(isLoading, httpRequestListener);
        }
    }

    /**
     * Picks one outcome in priority order and reports whether a newer build was found. A release
     * newer than the installed code wins; a developing build is offered only after developing mode
     * was unlocked; otherwise the latest-version prompt may show. With installed code 10,
     * android_version 12 gives the update dialog, while android_version 10 with
     * android_dev_version 11 gives the developing dialog only when unlocked. A null target returns
     * false without any prompt.
     */
    private boolean parseTargetVersion(TargetVersion targetVersion, boolean showLatestVersionPrompt) {
        boolean foundNewVersion = false;

        if (targetVersion == null) {
            foundNewVersion = false;
        } else if (targetVersion.hasNewVersion(versionCode)) {
            foundNewVersion = true;
            showUpdateDialog(targetVersion);
        } else if (mWasDevelopingMode && targetVersion.hasNewDevelopingVersion(versionCode)) {
            foundNewVersion = true;
            showNewDevelopingVersionDialog(targetVersion);
        } else {
            foundNewVersion = false;
            showLatestVersionPrompt(showLatestVersionPrompt);
        }

        return foundNewVersion;
    }

    /**
     * Extracts the response's data object, caches it as targetVersion and runs the comparison. A
     * response that fails to parse or lacks data leaves the cached value unchanged and shows
     * nothing.
     */
    private void parseTargetVersion(final String content, final boolean showLatestVersionPrompt) {
        try {
            JSONObject jsonObject = JSonUtils.parseObjectWithoutException(content);
            JSONObject data = (jsonObject == null) ? null : jsonObject.getJSONObject("data");
            if (data == null) {
                return;
            }
            this.targetVersion = TargetVersion.from(data);

            parseTargetVersion(this.targetVersion, showLatestVersionPrompt);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    private void showUpdateDialog(final TargetVersion targetVersion) {
        if (targetVersion != null) {
            // A forced upgrade passes focus true, which turns auto-closing off, and offers only
            // the upgrade button. Otherwise a cancel button is added at index 1, which the
            // listener ignores.
            if (targetVersion.forceUpgrade(versionCode)) {
                showMessageDialog(targetVersion.getAndroid_upgrade_title(), targetVersion.getAndroid_upgrade_content(),
                        new BaseActivity.OnMessageDialogBtnClickListener() {
                            @Override
                            public void onClick(int btnIndex, String btnText) {
                                if (btnIndex == 0) {
                                    upgrade(targetVersion);
                                }
                            }
                        }, true, R.string.dialog_action_upgrade);
            } else {
                showMessageDialog(targetVersion.getAndroid_upgrade_title(), targetVersion.getAndroid_upgrade_content(),
                        new BaseActivity.OnMessageDialogBtnClickListener() {
                            @Override
                            public void onClick(int btnIndex, String btnText) {
                                if (btnIndex == 0) {
                                    upgrade(targetVersion);
                                }
                            }
                        }, false, R.string.dialog_action_upgrade, R.string.dialog_action_cancel);
            }
        }
    }

    /**
     * Prefixes the server's developing-build text with a local notice; index 0 downloads from the
     * developing URL with the developing version code rather than the release ones.
     */
    private void showNewDevelopingVersionDialog(final TargetVersion targetVersion) {
        if (targetVersion != null && targetVersion.hasNewDevelopingVersion(versionCode)) {
            showMessageDialog(targetVersion.getAndroid_dev_upgrade_title(),
                    mContext.getString(R.string.prompt_is_latest_with_new_developing_version) +
                            targetVersion.getAndroid_dev_upgrade_content(),
                    new BaseActivity.OnMessageDialogBtnClickListener() {
                        @Override
                        public void onClick(int btnIndex, String btnText) {
                            if (btnIndex == 0) {
                                upgrade(targetVersion.getAndroid_dev_download_url(), targetVersion.getAndroid_dev_version());
                            }
                        }
                    }, false, R.string.dialog_action_upgrade, R.string.dialog_action_cancel);
        }
    }

    private void showLatestVersionPrompt(boolean showLatestVersionPrompt) {
        if (showLatestVersionPrompt) {
            showMsg(R.string.prompt_is_latest_version);
        }
    }

    /**
     * Only suppresses dialogs for responses that arrive later; the request itself is not
     * withdrawn, and nothing on this instance resets the flag.
     */
    public void cancel() {
        isCancel = true;
    }

    /**
     * Reuses one non-cancelable MessageDialog and clears its buttons and text on each call, so a
     * second call replaces the first dialog's content. Buttons are added in argument order and the
     * first becomes the default. Each click reports its position and label to the listener, and
     * focus true turns auto-closing off.
     */
    public void showMessageDialog(String msgTitle, String msgContent,
                                   final BaseActivity.OnMessageDialogBtnClickListener listener,
                                   boolean focus, final int ... btnNames) {
        if (mMessageDialog == null) {
            mMessageDialog = new MessageDialog(mContext);
            mMessageDialog.setCancelable(false);
        }
        mMessageDialog.setAutoClosed(!focus);
        mMessageDialog.removeAllButton();
        mMessageDialog.setMsgTitle(msgTitle);
        mMessageDialog.setMsgContent(msgContent);
        for (int i = 0; i < btnNames.length; i++) {
            final String name = mContext.getString(btnNames[i]);
            // Per-iteration copies of the index and label, captured by the click listener below.
            final int index = i;
            final boolean isDefault = index == 0;
            mMessageDialog.addButton(name, isDefault, new MessageDialog.ClickListenerInterface() {
                @Override
                public void doClick() {
                    if (listener != null)
                        listener.onClick(index, name);
                }
            });
        }
        mMessageDialog.show();

    }

    /**
     * Reuses the cached targetVersion with the latest prompt enabled. When nothing is cached or no
     * newer build is found, a fresh checkUp runs with both flags true, so the latest prompt can
     * appear before the new response arrives.
     */
    private void triggerDevelopingVersionCheck(View view) {
        if (!parseTargetVersion(this.targetVersion, true)) {
            checkUp(true, true);
        }
    }

    private void installDevelopingMode(final View view) {
        // The view becomes a tap target only in a developing environment and when a view was
        // given; otherwise it is left untouched.
        if (SystemFunction.isDevelopingEnv() && view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the activity is finishing, which keeps toasts and
                    // dialogs off a closing window.
                    if (!mContext.isFinishing()) {
                        if (mWasDevelopingMode) {
                            showMsg(R.string.prompt_was_developing_mode);
                        } else {
                            mClickCount++;
                            // Trace: the first tap gives 1 and a message saying 2 steps remain,
                            // the second gives 2 and 1 step, and the third gives 3 % 3 = 0, which
                            // unlocks the mode.
                            mClickCount = mClickCount % ENABLED_DEV_COUNT;

                            if (mClickCount == 0) {
                                showMsg(R.string.prompt_enable_developing_mode);
                                // The flag is set before the check, so parseTargetVersion already
                                // considers the developing build.
                                mWasDevelopingMode = true;

                                triggerDevelopingVersionCheck(view);
                            } else {
                                String msg = mContext.getString(R.string.prompt_step_of_developing_mode, (ENABLED_DEV_COUNT - mClickCount));
                                showMsg(msg);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Both showMsg overloads drop the message when the activity is missing or finishing.
     */
    private void showMsg(int resId) {
        if (mContext != null && !mContext.isFinishing()) {
            Utils.showMsg(mContext, resId);
        }
    }

    private void showMsg(String msg) {
        if (mContext != null && !mContext.isFinishing()) {
            Utils.showMsg(mContext, msg);
        }
    }

    /**
     * The release download uses android_download_url with android_version as the target code.
     */
    private void upgrade(TargetVersion targetVersion) {
        upgrade(targetVersion.getAndroid_download_url(), targetVersion.getAndroid_version());
    }

    /**
     * Starts UpgradeService with the download URL, package name and the current and target version
     * codes under these keys; the current code is the one read at construction.
     */
    private void upgrade(String downloadUrl, int newestVersionCode) {
        Intent updateIntent = new Intent(mContext, UpgradeService.class);
        Bundle updateBundle = new Bundle();
        updateBundle.putString("UpgradeService:UPGRADE_URL", downloadUrl);
        updateBundle.putString("UpgradeService:PACKAGE_NAME", mContext.getPackageName());
        updateBundle.putInt("UpgradeService:CURRENT_VERSION_CODE", versionCode);
        updateBundle.putInt("UpgradeService:NEWEST_VERSION_CODE", newestVersionCode);
        updateIntent.putExtras(updateBundle);
        mContext.startService(updateIntent);
    }

    /**
     * Builds the environment switch dialog once and reuses it; later calls only show it again if
     * it is hidden. Spinner positions map to environments: 0 developing, 1 release, and 2 a test
     * server whose address is typed into the URL field.
     */
    public void showChangeAPPEnv() {
        if(mChangeAppEnvDialog == null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_chang_env, null);
            mChangeAppEnvDialog = MyDialogFactory.getDialogFactory().showCommonViewDialog(mContext, view);
            mChangeAppEnvDialog.setCanceledOnTouchOutside(false);
            mChangeAppEnvDialog.setCancelable(false);
            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_env);
            final RelativeLayout env_content = (RelativeLayout) view.findViewById(R.id.env_content);
            final EditText url = (EditText) view.findViewById(R.id.address);
            // Prefills the address field with the saved test server URL.
            url.setText(AppSharedPreferencesHelper.getBackStageTestServerURL());
            List<String> list = new ArrayList<String>();
            list.add("开发版");
            list.add("正式版");
            list.add("测试版");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
            spinner.setAdapter(adapter);

            // The stored test-URL flag takes priority over the developing flag, so position 2 is
            // chosen even in a developing environment.
            int selectedIndex = 0;
            // 后台测试地址状态为true
            if (AppSharedPreferencesHelper.isEnableBackStageTestUrl()) {
                selectedIndex = 2;
            } else if (SystemFunction.isDevelopingEnv()) {
                selectedIndex = 0;
            } else {
                selectedIndex = 1;
            }
            spinner.setSelection(selectedIndex);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The address field is visible only for position 2, the one choice that uses
                    // it.
                    if (position == 2) {
                        env_content.setVisibility(View.VISIBLE);
                    } else {
                        env_content.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChangeAppEnvDialog.dismiss();
                }
            });  // 取消按钮

            final TextView determine = (TextView) view.findViewById(R.id.determine);
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the dialog closes even when the choice turns out to be
                    // unchanged.
                    mChangeAppEnvDialog.dismiss();

                    // Recomputes the current environment from the stored flags with the same
                    // priority as the initial selection, because those values may have changed
                    // since the dialog was built.
                    int selectedIndex = 0;
                    // 测试地址
                    if (AppSharedPreferencesHelper.isEnableBackStageTestUrl()) {
                        selectedIndex = 2;
                    } else if (!SystemFunction.isDevelopingEnv()) {
                        // 正式地址
                        selectedIndex = 1;
                    }

                    int position = spinner.getSelectedItemPosition();
                    // An unchanged choice ends here with nothing saved or killed. The one
                    // exception is position 2 with an edited address, which falls through so the
                    // address is saved.
                    if (selectedIndex == position) {
                        if (position == 2) {
                            String currentUrl = url.getText().toString().trim();
                            String savedUrl = AppSharedPreferencesHelper.getBackStageTestServerURL();
                            if (!TextUtils.equals(currentUrl, savedUrl)) {
                                Logger.d("url: " + currentUrl + ", save url: " + AppSharedPreferencesHelper.getBackStageTestServerURL());
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                    // Position 2 stores the test flag and trimmed address but leaves the
                    // developing flag as it was; positions 0 and 1 clear the test flag and set the
                    // developing flag.
                    if (position == 2) {
                        AppSharedPreferencesHelper.setEnableBackStageTestUrl(mContext, true);
                        AppSharedPreferencesHelper.setBackStageTestServerURL(mContext, url.getText().toString().trim());
                    } else{
                        AppSharedPreferencesHelper.setEnableBackStageTestUrl(mContext, false);

                        if (position == 0) {
                            SystemFunction.setDevelopingEnv(true);
                        } else {
                            SystemFunction.setDevelopingEnv(false);
                        }
                    }

                    // After saving, the package's background processes are killed, using
                    // restartPackage on API levels below 8, and a ReloginEvent is posted on the
                    // event bus.
                    ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    if (Build.VERSION.SDK_INT < 8) {
                        activityMgr.restartPackage(mContext.getPackageName());
                    } else {
                        activityMgr.killBackgroundProcesses(mContext.getPackageName());
                    }

                    EventBusUtils.postEventBus(new ReloginEvent());
                }
            });
        }
        // Keeps the reused dialog from being shown twice.
        if (!mChangeAppEnvDialog.isShowing()) {
            mChangeAppEnvDialog.show();
        }
    }

    /**
     * Holds the version and limit values of the configuration's data object as filled by fastjson;
     * values missing from the response stay at 0 or null.
     */
    private static class TargetVersion {
        /**
         * Group receiver limit used when the server sends 0 or omits the value.
         */
        private static final int DEFAULT_GOUP_RECEPIENT_SIZE = 200;

        private String name;
        private int android_version;
        private String android_download_url;
        /**
         * A version code threshold: when it exceeds the installed code, the upgrade is forced (see
         * forceUpgrade).
         */
        private int android_force_upgrade;
        private String android_upgrade_title;
        private String android_upgrade_content;

        private int android_dev_version;
        private String android_dev_download_url;
        private String android_dev_upgrade_title;
        private String android_dev_upgrade_content;

        private boolean ENABLE_XBKP;
        private int GROUP_MESSAGE_RECEIVER_SIZE_LIMIT;
        public String getAndroid_upgrade_title() {
            return android_upgrade_title;
        }

        public void setAndroid_upgrade_title(String android_upgrade_title) {
            this.android_upgrade_title = android_upgrade_title;
        }

        public String getAndroid_upgrade_content() {
            return android_upgrade_content;
        }

        public void setAndroid_upgrade_content(String android_upgrade_content) {
            this.android_upgrade_content = android_upgrade_content;
        }

        public int getAndroid_dev_version() {
            return android_dev_version;
        }

        public void setAndroid_dev_version(int android_dev_version) {
            this.android_dev_version = android_dev_version;
        }

        public String getAndroid_dev_download_url() {
            return android_dev_download_url;
        }

        public void setAndroid_dev_download_url(String android_dev_download_url) {
            this.android_dev_download_url = android_dev_download_url;
        }

        public boolean isENABLE_XBKP() {
            return ENABLE_XBKP;
        }

        public void setENABLE_XBKP(boolean ENABLE_XBKP) {
            this.ENABLE_XBKP = ENABLE_XBKP;
        }

        public String getAndroid_dev_upgrade_content() {
            return android_dev_upgrade_content;
        }

        public void setAndroid_dev_upgrade_content(String android_dev_upgrade_content) {
            this.android_dev_upgrade_content = android_dev_upgrade_content;
        }

        public String getAndroid_dev_upgrade_title() {
            return android_dev_upgrade_title;
        }

        public void setAndroid_dev_upgrade_title(String android_dev_upgrade_title) {
            this.android_dev_upgrade_title = android_dev_upgrade_title;
        }

        /**
         * A parse failure gives an empty instance rather than null, and its zero versions report
         * no update for any positive installed code. Each call also pushes the group size limit to
         * SystemFunction, which is 200 when the value is absent.
         */
        private static TargetVersion from(JSONObject jsonObject) {
            TargetVersion targetVersion = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), TargetVersion.class);
            if (targetVersion == null) {
                targetVersion = new TargetVersion();
            }

            SystemFunction.setGroupSize(targetVersion.getGROUP_MESSAGE_RECEIVER_SIZE_LIMIT());

            return targetVersion;
        }

        /**
         * The comparison is strictly greater, so equal codes mean up to date; with installed code
         * 10, 11 is new and 10 is not.
         */
        public boolean hasNewVersion(int versionCode) {
            return (getAndroid_version() > versionCode);
        }

        public boolean hasNewDevelopingVersion(int versionCode) {
            return (getAndroid_dev_version() > versionCode);
        }

        /**
         * The upgrade is forced when the threshold exceeds the installed code, for example 15
         * against 12; an installed code of 0 is never forced.
         */
        public boolean forceUpgrade(int versionCode) {
            return (getAndroid_force_upgrade() > versionCode) && (versionCode != 0);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(int android_version) {
            this.android_version = android_version;
        }

        public int getAndroid_force_upgrade() {
            return android_force_upgrade;
        }

        public void setAndroid_force_upgrade(int android_force_upgrade) {
            this.android_force_upgrade = android_force_upgrade;
        }

        public String getAndroid_download_url() {
            return android_download_url;
        }

        public void setAndroid_download_url(String android_download_url) {
            this.android_download_url = android_download_url;
        }

        public int getGROUP_MESSAGE_RECEIVER_SIZE_LIMIT() {
            // Zero, the default when the key is missing, maps to DEFAULT_GOUP_RECEPIENT_SIZE.
            return (GROUP_MESSAGE_RECEIVER_SIZE_LIMIT == 0) ? DEFAULT_GOUP_RECEPIENT_SIZE : GROUP_MESSAGE_RECEIVER_SIZE_LIMIT;
        }

        public void setGROUP_MESSAGE_RECEIVER_SIZE_LIMIT(int GROUP_MESSAGE_RECEIVER_SIZE_LIMIT) {
            this.GROUP_MESSAGE_RECEIVER_SIZE_LIMIT = GROUP_MESSAGE_RECEIVER_SIZE_LIMIT;
        }
    }
}
