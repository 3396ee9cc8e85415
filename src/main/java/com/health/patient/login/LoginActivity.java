/*
 * Login screen. It prefills the last account and submits credentials through LoginPresenter on a
 * button tap or the keyboard's done action. On a response with code 0 and a data object it stores
 * the account, initializes the IM config and then either opens home or posts login events and
 * finishes. Intent flags read in onCreate choose between those two outcomes. A global layout
 * listener hides the top icon while the soft keyboard takes up more than 100dp.
 */
package com.health.patient.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.patient.IntentUtils;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.appbase.event.ConversationTabSwitchEvent;
import com.evtario.mvp.login.LoginPresenter;
import com.evtario.mvp.login.LoginPresenterImpl;
import com.evtario.mvp.login.LoginView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.db.DatabaseUtils;
import com.seldafen.R;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

public class LoginActivity extends PatientBaseActivity implements
        LoginView {
    private EditText username;
    private EditText password;
    private ImageView iv_top_icon;
    private LoginPresenter presenter;

    /**
     * Overwritten from the intent by checkLoginTarget; false means the screen finishes back to its
     * caller after a successful login instead of opening home.
     */
    private boolean mLoginToHome = true;
    /**
     * Remembers the last keyboard state so the icon's visibility changes only when that state
     * flips, not on every layout pass.
     */
    private boolean mIsInputting = false;
    /**
     * Only consulted when login does not go home; together with originalUsedXbValue it decides
     * whether home is restarted.
     */
    private boolean mFromConversationTab = false;
    /**
     * doLogin sets this to 1 before each attempt; completeLoginProgress compares it with 1.
     */
    private int originalUsedXbValue;

    /**
     * Slides from one own-height above into place; the next animation slides up by one own-height.
     * onCreate sets both durations to 100 ms.
     */
    Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);

    private void checkLoginTarget() {
        Intent intnet = getIntent();
        mLoginToHome = IntentUtils.parseGoHomeFlag(intnet, true);
        mFromConversationTab = IntentUtils.parseCheckImFlag(intnet, false);
    }

    private boolean isLoginToHome() {
        return mLoginToHome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        iv_top_icon = (ImageView) findViewById(com.alnevex.fuyou.R.id.iv_top_icon);

        final View userNameSpanLine = findViewById(com.alnevex.fuyou.R.id.login_name_span_line);
        final View passwordSpanLine = findViewById(com.alnevex.fuyou.R.id.login_pwd_span_line);

        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userNameSpanLine.setBackgroundResource(R.color.login_tra_white);
                } else {
                    userNameSpanLine.setBackgroundResource(R.color.login_tra_white);
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordSpanLine.setBackgroundResource(R.color.login_tra_white);
                } else {
                    passwordSpanLine.setBackgroundResource(R.color.login_tra_white);
                }
            }
        });

        // The keyboard's done action submits the form as if the button were tapped. Returning true
        // consumes only that action.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(null);
                    handled = true;
                }
                return handled;
            }
        });


        // With a remembered account, the username is filled in and focus jumps to the password.
        String userId = IntentUtils.getLastLoginAccount();
        if (!TextUtils.isEmpty(userId)) {
            username.setText(userId);
            password.requestFocus();
        }

        presenter = new LoginPresenterImpl(this, this);


        mHiddenAction.setDuration(100);
        mShowAction.setDuration(100);
        // Flags are read during onCreate, so they are set before any login result can arrive.
        checkLoginTarget();

        RelativeLayout root = (RelativeLayout)findViewById(com.health.im.R.id.root_layout);
        controlKeyboardLayout(root);
    }

    /**
     * On each layout pass this compares the root view's height with the bottom of the visible
     * frame. Example: root height 1920 px and frame bottom 1100 px give 820 px; at density 3 that
     * exceeds 100dp (300 px), so the keyboard counts as shown and the icon is hidden.
     */
    private void controlKeyboardLayout(final RelativeLayout root)
    {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > Utils.dp2px(LoginActivity.this, 100)) {
                    if (!mIsInputting) {
                        mIsInputting = true;
                        iv_top_icon.setVisibility(View.GONE);
                    }
                } else {
                    if (mIsInputting) {
                        mIsInputting = false;
                        iv_top_icon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showProgress() {
        showLoadingView(getString(R.string.login_toast));
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setUsernameError() {
    }

    @Override
    public void setPasswordError() {
    }

    /**
     * Only code 0 with a non-null data object completes login. Code 0 without data does nothing
     * here, and any other code goes to checkCommonError with "codeDesc".
     */
    @Override
    public void navigateToHome(final String result) {
        com.alibaba.fastjson.JSONObject obj = JSONObject
                .parseObject(result);
        int responseCode = obj.getIntValue("code");
        if (responseCode == 0) {
            com.alibaba.fastjson.JSONObject accountinfo = EvtarioHttpRequestUtil
                    .parseDataObject(result);
            if (accountinfo != null) {
                // The account is stored and remembered before the IM config is initialized and any
                // navigation happens.
                DatabaseUtils.updateAccount(mContext, result);
                IntentUtils.saveLastLoginAccount(mContext);
                DemoApplication.getInstance().initXBIMConfig();
                completeLoginProgress(result);
            }
        } else {
            String errorDescription = obj
                    .getString("codeDesc");
            checkCommonError(responseCode, errorDescription);
        }
    }

    private void completeLoginProgress(final String result) {
        // Posted to the UI thread; runOnUiThread runs it at once if the caller is already on that
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();

                if (isLoginToHome()) {
                    IntentUtils.navigateToHome(LoginActivity.this, getString(R.string.login_suc));
                } else {
                    // After doLogin the value is 1, equal to currentValue, so the tab-switch and
                    // login events are posted. Home is restarted only when the value is non-zero,
                    // differs from 1 and the login came from the conversation tab.
                    boolean mustUseProviderIm = false;
                    // A value of 0 skips both events and only finishes the screen.
                    if(originalUsedXbValue != 0) {
                        int currentValue = 1;
                        if (originalUsedXbValue != currentValue) {
                            if(mFromConversationTab) {
                                mustUseProviderIm = true;
                            }
                        }

                        if(mustUseProviderIm) {
                            Logger.i("flag is change from server, and from conversation tab , need re-start mainActivity");
                            IntentUtils.navigateToHome(LoginActivity.this, getString(R.string.login_suc));
                        } else {
                            postEventBus(new ConversationTabSwitchEvent(originalUsedXbValue));
                            postEventBus(new OnLoginEvent(result));
                        }
                    }
                    // Every not-home path ends here and returns to the previous screen.
                    finish();
                }
            }
        });
    }

    @Override
    public void setHttpException(String errorInfo) {
        // The server error is toasted only while isActive is set.
        if (isActive) {
            ToastUtil.getInstance(this).promptServerError(errorInfo);
        }
    }

    /**
     * Resets originalUsedXbValue before validating so completeLoginProgress sees the same value on
     * every attempt. The view argument is ignored, which lets the done action pass null.
     */
    public void doLogin(View v) {
        originalUsedXbValue = 1;
        presenter.validateCredentials(username.getText().toString(), password.getText().toString(), IntentUtils.getRoleType());
    }

    /**
     * The typed username, possibly empty, is handed to the registration screen.
     */
    public void doSignUp(View v) {
        IntentUtils.gotoRegisterActivity(this, username.getText().toString());
    }

    /**
     * Forwards the typed username, the reset-password title and an empty string to the
     * change-password screen.
     */
    public void doResetPassword(View v) {
        IntentUtils.gotoChangePassword(this, username.getText().toString(), getString(R.string.reset_password), "");
    }
}
