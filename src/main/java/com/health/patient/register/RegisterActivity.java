/*
 * A registration screen that collects phone number, password, pin code and an optional referral,
 * and drives three presenters. The register presenter validates and submits. The authority
 * presenter requests a pin, and the counter presenter runs a 60-step resend countdown. The get-pin
 * button is enabled only while both username and password are non-empty and no countdown is
 * running, which isCounting tracks. The register button follows the accept checkbox. On a success
 * code the account is stored, the app navigates home and an OnLoginEvent is posted.
 */
package com.health.patient.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.patient.IntentUtils;
import com.health.patient.util.PatientUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.mvp.authority.AuthorityPresenter;
import com.evtario.mvp.authority.AuthorityPresenterImpl;
import com.evtario.mvp.authority.AuthorityView;
import com.evtario.mvp.counter.CounterPresenter;
import com.evtario.mvp.counter.CounterPresenterImpl;
import com.evtario.mvp.counter.CounterView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.db.DatabaseUtils;
import com.seldafen.R;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class RegisterActivity extends PatientBaseActivity implements RegisterView, AuthorityView, CounterView {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private TextView register_btn;
    private EditText register_username;
    private EditText register_password;
    private EditText register_pincode;
    private EditText register_referral;
    private LinearLayout layout_referral;
    private CheckBox checkboxAccept;
    private CounterPresenter counterPresenter;
    private TextView getPin;
    /**
     * True from setAuthorized until clearCounter, so text edits cannot re-enable get-pin during a
     * countdown.
     */
    private boolean isCounting;
    private RegisterPresenter registerPresenter;
    private AuthorityPresenter authorityPresenter;

    /**
     * Shared by the username and password fields, so an edit to either re-evaluates the get-pin
     * button.
     */
    TextWatcher namePwdTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String PwdStr = register_password.getText().toString();
            String nameStr = register_username.getText().toString();
            // Not trimmed here, so a field holding only spaces counts as filled. clearCounter
            // trims.
            refreshAuthorizedBtStatus(PwdStr, nameStr);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitle();
        register_username = (EditText) findViewById(R.id.username);
        register_password = (EditText) findViewById(R.id.password);
        register_pincode = (EditText) findViewById(R.id.pincode);
        register_referral = (EditText) findViewById(com.alnevex.fuyou.R.id.register_referral);
        layout_referral = (LinearLayout) findViewById(com.alnevex.fuyou.R.id.layout_referral);
        getPin = (TextView) findViewById(R.id.textView_get_pin);
        checkboxAccept = (CheckBox) findViewById(com.alnevex.fuyou.R.id.checkbox_accept);
        register_btn = (TextView) findViewById(com.alnevex.fuyou.R.id.register_btn);
        // Defaults to hidden. An exception, or any value other than a case-insensitive "true",
        // leaves the referral row gone.
        boolean displayReferral = false;
        try {
            String str = PatientUtil.loadConfigItem(getApplicationContext(), "displayRegisterReferral");
            displayReferral = Boolean.parseBoolean(str);
        } catch (Exception e) {
        }
        if (displayReferral) {
            layout_referral.setVisibility(View.VISIBLE);
        } else {
            layout_referral.setVisibility(View.GONE);
        }

        // setChecked(true) runs further down, after this listener is attached, so a state change
        // made there reaches the register button.
        checkboxAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    register_btn.setEnabled(true);
                } else {
                    register_btn.setEnabled(false);
                }
            }
        });

        CheckBox cb = (CheckBox) findViewById(com.alnevex.fuyou.R.id.checkbox_visible_password);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text.
                if (isChecked) {
                    register_password.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    register_password.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Listen username and password change
        register_username.addTextChangedListener(namePwdTextWatcher);
        register_password.addTextChangedListener(namePwdTextWatcher);

        // Accept the protocol by default
        checkboxAccept.setChecked(true);

        // Refresh authorize button status
        getPin.setEnabled(false);

        IntentUtils.setOverrideAccountActivity(this, register_username);

        // The activity serves as both the view and the context for each presenter, and their
        // callbacks land on the RegisterView, AuthorityView and CounterView methods below.
        registerPresenter = new RegisterPresenterImpl(this, this);
        authorityPresenter = new AuthorityPresenterImpl(this, this);
        counterPresenter = new CounterPresenterImpl(this);
    }

    private void initTitle() {
        decodeSystemTitle(com.alnevex.fuyou.R.string.title_activity_register, backClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * display progress.
     */
    @Override
    public void showProgress() {
        showLoadingView();
    }

    /**
     * hide progress.
     */
    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void clearCounter() {
        // The countdown has ended: restore the resend label, clear the flag and re-check the
        // fields. The arguments are in the opposite order to the parameter names, but only
        // emptiness is tested.
        getPin.setText(R.string.get_resend_pin);
        isCounting = false;
        refreshAuthorizedBtStatus(register_username.getText().toString().trim(),
                register_password.getText().toString().trim());
    }

    @Override
    public void setCounterProgress(String progress) {
        getPin.setText(getString(R.string.pincode_progress, progress));
    }

    @Override
    public void setUsernameError() {
    }

    @Override
    public void setPasswordError() {
    }

    /**
     * display account type error.
     */
    @Override
    public void setAccountTypeError() {
        ToastUtil.getInstance(this).makeText(getString(R.string.accounttype_error,
                IntentUtils.getRoleType()));
    }

    /**
     * display empty authority code.
     */
    @Override
    public void setAuthorityCodeError() {
        ToastUtil.getInstance(this).promptEmptyAuthorityCode();
    }

    @Override
    public void setRegisterResult(String result) {
        // fastjson's getIntValue returns 0 when "code" is absent, so a body without a code takes
        // the success branch.
        JSONObject body = JSONObject.parseObject(result);
        int responseCode = body.getIntValue("code");
        if (responseCode == 0) {
            JSONObject accountinfo = EvtarioHttpRequestUtil.parseDataObject(result);
            if (accountinfo != null) {
                // update account info
                DatabaseUtils.updateAccount(mContext, result);
                IntentUtils.saveLastLoginAccount(mContext);
                DemoApplication.getInstance().initXBIMConfig();
                completeRegisterProgress(result);
            }
        } else { // register failure
            String errorMsg = body.getString("codeDesc");
            checkCommonError(responseCode, errorMsg);
        }
    }

    private void completeRegisterProgress(final String result) {
        // Posting to the UI thread makes this work whichever thread delivered the response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                IntentUtils.navigateToHome(RegisterActivity.this, getString(R.string.register_suc));
                // PushManagerService waits for this event to open a push that arrived before
                // login.
                postEventBus(new OnLoginEvent(result));
            }
        });
    }

    private void dismissChatResponseLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    /**
     * display http request exception.
     *
     * @param error
     */
    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
    }

    /**
     * Username, password and code are passed untrimmed and the referral is trimmed. All validation
     * happens in the interactor.
     */
    public void doRegister(View v) {
        String authorityCode = register_pincode.getText().toString();
        String referral = register_referral.getText().toString().trim();
        registerPresenter.registerCredentials(register_username.getText().toString(), register_password.getText().toString(),
                authorityCode, IntentUtils.getRoleType(), referral);
    }

    /**
     * Only the password is checked here. The button that calls this is enabled only when the
     * username is non-empty.
     */
    public void doAuthorise(View view) {
        String pwd = register_password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance(mContext).promptEmptyPassword();
        } else if (pwd.length() < 6) {
            ToastUtil.getInstance(mContext).promptInvalidPassword();
        } else {
            String operationType = "register";
            authorityPresenter.retrieveAuthorityCode(register_username.getText().toString(), operationType, IntentUtils.getRoleType());
        }
    }

    public void doViewProtocol(View view) {
        registerPresenter.fetchRegisterProtocol(IntentUtils.getRoleType());
    }

    /**
     * 查看注册协议
     *
     * @param url 注册协议
     */
    @Override
    public void showRegisterProtocol(String url) {
        PatientUiUtils.gotoWebViewActivity(this, getString(com.alnevex.fuyou.R.string.label_register_protocol), url);
    }

    @Override
    public void showAuthProgress() {
    }

    @Override
    public void hideAuthProgress() {
    }

    /**
     * display authority.
     */
    @Override
    public void setAuthorized(String result) {
        ToastUtil.getInstance(this).makeText(R.string.pin_code_send_suc);
        // Starts a 60-step countdown; setCounterProgress and clearCounter report its ticks and
        // end. The flag keeps the text watcher from re-enabling get-pin meanwhile.
        counterPresenter.count(60);
        getPin.setEnabled(false);
        isCounting = true;
    }

    /**
     * Get-pin is enabled only when both strings are non-empty and no countdown is running. For
     * example, "138…" with a password while counting stays disabled.
     */
    private void refreshAuthorizedBtStatus(String PwdStr, String nameStr) {
        if (!StringUtil.isEmpty(PwdStr) && !StringUtil.isEmpty(nameStr)) {
            if (isCounting) {
                getPin.setEnabled(false);
            } else {
                getPin.setEnabled(true);
            }
        } else {
            getPin.setEnabled(false);
        }
    }
}
