/*
 * Base screen for the app. onCreate drops the window title bar and registers the activity with the
 * default EventBus, and onDestroy dismisses any permission dialog, unregisters, and cancels
 * pending HTTP requests for this activity. The helpers start other screens and return results,
 * show or hide a loading overlay, and set up the `SystemTitle` view with id `system_title` from
 * the subclass layout. Title text is carried between screens in intents: the `encodeSystemTitle`
 * methods write the current title as the next screen's back label, and `decodeSystemTitle` reads
 * it back. Login and network-change events arrive through `onEventMainThread`.
 */
package com.seldafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtario.statistics.BaseUmengActivity;
import com.seldafen.R;
import com.seldafen.event.NetWorkChangedEvent;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.MyDialogFactory;
import com.seldafen.widget.SystemTitle;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends BaseUmengActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Clicks wired to this listener go through backEvent, so a subclass that overrides backEvent
     * changes what they do.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backEvent();
        }
    };

    public static interface OnMessageDialogBtnClickListener {
        void onClick(int id, String msg);
    }

    /**
     * Filled in lazily by showLoadingView from views in the subclass layout, and null until the
     * overlay is first shown.
     */
    protected View loadingView;
    protected TextView loadingText;

    /**
     * One camera-permission dialog per activity, reused while open and reset to null by
     * dismissPermissionDialog.
     */
    private Dialog mPermissionDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so subclasses need to call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the unregister in onDestroy, so the registration lasts from creation to
        // destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissPermissionDialog();
        EventBus.getDefault().unregister(this);

        // Requests associated with this activity are cancelled as it goes away.
        HttpRequestUtil.cancelPendingRequests(this);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void startActivityBase(Class<?> cls, Bundle value) {
        Intent intent = new Intent();
        // Extras are copied only when a bundle is given, so a null bundle starts the target with
        // no extras.
        if(value != null) {
            intent.putExtras(value);
        }
        intent.setClass(BaseActivity.this, cls);
        startActivity(intent);
    }

    protected void startActivityBase(Intent intent) {
        // The intent and this app's package name go through UiUtils.preferPackageForIntent before
        // the intent is started.
        UiUtils.preferPackageForIntent(this, intent, getPackageName());
        startActivity(intent);
    }

    protected void startActivityForResultBase(Class<?> cls, Bundle value, int requestCode) {
        Intent intent = new Intent();
        if(value != null) {
            intent.putExtras(value);
        }
        intent.setClass(BaseActivity.this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The result intent is always set, even with no extras, and then the screen finishes so the
     * caller's onActivityResult receives resultcode.
     */
    protected void backForResultBase(int resultcode, Bundle value) {
        Intent intent = new Intent();
        if(value != null) {
            intent.putExtras(value);
        }
        setResult(resultcode, intent);
        finish();
    }

    /**
     * Default back action just finishes, and subclasses override this to intercept back clicks.
     */
    protected void backEvent() {
        finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the message is shown as a toast, and the code is ignored.
     */
    protected void checkCommonError(int code, String msg) {
        ToastUtil.getInstance(this).makeText(msg);
    }

    protected void showLoadingView() {
        showLoadingView("");
    }

    /**
     * The first call looks up loading_rl, loading_ani_iv and loading_tv once and caches them, so
     * the subclass layout must contain them. If loading_rl is missing, setVisibility throws.
     */
    protected void showLoadingView(String msg) {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_rl);
            loadingAnimView = (ImageView) findViewById(R.id.loading_ani_iv);
            loadingText = (TextView) findViewById(R.id.loading_tv);
        }

        loadingView.setVisibility(View.VISIBLE);
        // With an empty message the text view is left untouched, so text and visibility from an
        // earlier call stay on screen.
        if (!StringUtil.isEmpty(msg)) {
            findViewById(R.id.toast_ll).setBackgroundResource(
                    R.drawable.custom_toast_bg);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(msg);
        }
        startLoadingAnim();
    }

    /**
     * Does nothing if the overlay was never shown, because loadingView is still null.
     */
    protected void dismissLoadingView() {
        if (null != loadingView) {
            stopLoadingAnim();

            loadingView.setVisibility(View.GONE);
        }
    }

    protected ImageView loadingAnimView;
    private Animation mLoadingAnim;

    private void stopLoadingAnim() {
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
        }
    }

    /**
     * The rotate animation is loaded once and reused on every later show.
     */
    private void startLoadingAnim() {
        if (mLoadingAnim == null) {
            mLoadingAnim = AnimationUtils.loadAnimation(this,
                    R.anim.rotate_loading);
        }

        loadingAnimView.setAnimation(mLoadingAnim);
        loadingAnimView.startAnimation(mLoadingAnim);
    }

    /**
     * A titleId of 0 or below gives an empty title.
     */
    protected void decodeSystemTitle(int titleId, View.OnClickListener listener) {
        decodeSystemTitle(titleId > 0 ? getString(titleId) : "", listener);
    }

    /**
     * Hands the title view, this screen's launching intent, the back-button label, the title and
     * the listener to UiUtils.
     */
    protected void decodeSystemTitle(String title, View.OnClickListener listener) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        UiUtils.decodeSystemTitle(systemTitle, getIntent(),
                                    getString(R.string.title_back), title, listener);
    }

    /**
     * Falls back to the activity's own title when the layout has no system_title view.
     */
    private CharSequence getTitleMessage() {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        return systemTitle == null ? super.getTitle() : systemTitle.getTitleMessage();
    }

    /**
     * Lets any caller pass an activity: only a BaseActivity adds title data, and any other
     * activity gets the intent back unchanged.
     */
    public static Intent encodeSystemTitle(Activity activity, Intent intent) {
        return (activity instanceof BaseActivity) ? ((BaseActivity) activity).encodeSystemTitle(intent) : intent;
    }

    protected Intent encodeSystemTitle(Intent intent) {
        return encodeSystemTitle(intent, 0, 0);
    }

    protected Intent encodeSystemTitle(Intent intent, int titleId) {
        return encodeSystemTitle(intent, 0, titleId);
    }

    /**
     * A back label with backId 0 is the current screen's title, and a title with titleId 0 is
     * empty. For example, encodeSystemTitle(intent) called on a screen titled "Orders" stores back
     * label "Orders" and title "". A null title becomes "".
     */
    protected Intent encodeSystemTitle(Intent intent, int backId, int titleId) {
        CharSequence backLabel = (backId > 0)? getString(backId) : getTitleMessage();
        String titleLabel = (titleId > 0)? getString(titleId) : "";

        return UiUtils.encodeSystemTitle(intent,
                backLabel == null? "" : backLabel.toString(),
                titleLabel
        );
    }

    /**
     * The title overrides here and below silently do nothing when the layout has no system_title
     * view.
     */
    protected void overrideTitleActionBtn(int labelId, View.OnClickListener listener) {
        overrideTitleActionBtn(getString(labelId), listener);
    }

    protected void overrideTitleActionBtn(String rightlabel, View.OnClickListener listener) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        if(systemTitle != null) {
            systemTitle.setRightBtn(rightlabel, listener);
        }
    }

    protected void overrideRightImageBtn(int imageId, View.OnClickListener listener) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        if(systemTitle != null) {
            systemTitle.setRightImage(imageId, listener);
        }
    }

    protected void overrideRightActionImageBtn(int imageId, View.OnClickListener listener) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        if(systemTitle != null) {
            systemTitle.setRightImage(imageId, listener);
        }
    }
    protected void postEventBus(Object obj) {
        EventBusUtils.postEventBus(obj);
    }

    /**
     * EventBus delivers to this method on the main thread, and its Object parameter receives every
     * posted event type. Only two types are handled here, and the rest are ignored. A login
     * event's mMoInfoModel must hold a String, or the cast throws.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof OnLoginEvent) {
            final String result = (String) ((OnLoginEvent) event).mMoInfoModel;
            onLoginCompleted(result);
        } else if (event instanceof NetWorkChangedEvent) {
            NetWorkChangedEvent dEvent = (NetWorkChangedEvent)event;

            boolean isNetWorkConnected = dEvent.mNetWorkConnected;
            SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
            if(systemTitle != null) {
                // Receives the connected flag, which is true when connected.
                systemTitle.showNetWorkDisconnected(isNetWorkConnected);
            }

        }

    }

    protected void setShowTitlePrompt(boolean showPrompt) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        if(systemTitle != null) {
            systemTitle.setShowPrompt(showPrompt);
        }

    }

    /**
     * Sets the text, plus a primary-colour background and white text.
     */
    protected void setHighlightTitle(String title) {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        if(systemTitle != null) {
            systemTitle.setTitle(title);
            systemTitle.setTitleBg(R.color.primary);
            systemTitle.setTitleTextColor(getResources().getColor(R.color.white));
        }

    }


    /**
     * Default only logs, and subclasses override it to react to login results.
     */
    protected void onLoginCompleted(String result) {
        Log.d(TAG, "onLoginCompleted, result = " + result);
    }

    /**
     * Returns true only for 0 <= position < getCount(), so with 3 items positions 0–2 pass and 3
     * or -1 fail. A null adapter fails too. Each failure calls showMsg("") before returning false.
     */
    protected boolean validateAdapterPosition(BaseAdapter adapter, int position) {
        if(adapter != null && position >= 0) {
            int size = adapter.getCount();
            if(position < size) {
                return true;
            }
        }
        showMsg("");
        return false;
    }

    private void dismissPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
    }

    protected void ensureCameraPermission() {
        // Shows the dialog without finishing the screen when the camera check fails.
        if(!SystemFunction.checkCameraDevice(this)) {
            showCameraPermissionDialog(false);
        }
    }

    /**
     * The dialog is built once, and later calls while it exists only update its message. The OK
     * listener captures dismissFlag from the call that built the dialog, so a later call with a
     * different flag does not change whether OK finishes the screen. OK clears the field, so the
     * next call builds a new dialog.
     */
    protected void showCameraPermissionDialog(final boolean dismissFlag) {
        final String msgText = getString(R.string.permission_missing_camera);
        if (mPermissionDialog == null) {
            mPermissionDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this, msgText, "", getString(R.string.label_ok), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPermissionDialog();
                    if(dismissFlag) {
                        finish();
                    }
                }
            });
        }else{
            MyDialogFactory.updateMessage(mPermissionDialog, msgText);
        }


        mPermissionDialog.show();
    }

}
