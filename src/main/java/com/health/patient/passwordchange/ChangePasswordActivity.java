/*
 * Screen where a user enters an account and a verification code before moving on to set a new
 * password. It wires three presenters to itself: one validates the inputs, one requests a code
 * with action type reset_password, and one counts down before a code can be requested again. The
 * get-code view is enabled only while the account field has text, and it is disabled again while a
 * countdown runs. The public methods taking a View read the fields and pass
 * IntentUtils.getRoleType() as the role.
 */
package com.health.patient.passwordchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.evtario.mvp.authority.AuthorityPresenter;
import com.evtario.mvp.authority.AuthorityPresenterImpl;
import com.evtario.mvp.authority.AuthorityView;
import com.evtario.mvp.counter.CounterPresenter;
import com.evtario.mvp.counter.CounterPresenterImpl;
import com.evtario.mvp.counter.CounterView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.event.CloseActivityEvent;
import com.seldafen.R;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class ChangePasswordActivity extends PatientBaseActivity implements ChangePasswordView,
        AuthorityView, CounterView {
    private EditText username;
    private EditText authority;
    private TextView getPin;

    private ChangePasswordPresenter changePasswordPresenter;
    private AuthorityPresenter authorityPresenter;
    private CounterPresenter counterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changpassword);

        initTitle();

        username = (EditText) findViewById(R.id.username);
        authority = (EditText) findViewById(R.id.pincode);

        getPin = (TextView) findViewById(R.id.textView_get_pin);
        // Starts disabled because the account field is empty at first; the text watcher enables it
        // once text is present.
        getPin.setEnabled(false);

        // Added before IntentUtils.setOverrideAccountActivity, so if that call puts text in the
        // field the watcher still runs.
        username.addTextChangedListener(namePwdTextWatcher);
        IntentUtils.setOverrideAccountActivity(this, username);
        // 事件处理实例
        changePasswordPresenter = new ChangePasswordPresenterImpl(this, this);
        authorityPresenter = new AuthorityPresenterImpl(this, this);
        counterPresenter = new CounterPresenterImpl(this);

        initPin();
    }

    private void initPin() {
        long current = System.currentTimeMillis();
        // Resets the label only when at least one minute (60,000 ms) has passed since the stored
        // last time. For example, a stored time 30 s ago keeps the label from the layout.
        if (current - AppSharedPreferencesHelper.getLastTime() >= 1 * 60 * 1000) {
            getPin.setText(R.string.get_signup_pin);
        }
    }

    private void initTitle() {
        // The title string comes from a different R class than the layout and views.
        decodeSystemTitle(com.alnevex.fuyou.R.string.title_activity_forget_password,
                backClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only afterTextChanged does work; it reads the whole field, so pasting or deleting is handled
     * the same as typing.
     */
    TextWatcher namePwdTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String nameStr = username.getText().toString();
            // An empty field disables the view, so a code cannot be requested without an account.
            if (!StringUtil.isEmpty(nameStr)) {
                getPin.setEnabled(true);
            } else {
                getPin.setEnabled(false);
            }
        }
    };

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setUsernameError() {
    }

    @Override
    public void setAccountTypeError() {
        // The role type is inserted into the error string so the message names the expected
        // account type.
        ToastUtil.getInstance(this).makeText(getString(R.string.accounttype_error,
                IntentUtils.getRoleType()));
    }

    @Override
    public void setAuthorityCodeError() {
        ToastUtil.getInstance(this).promptEmptyAuthorityCode();
    }

    @Override
    public void navigateToSetPassword() {
        // Reads the fields again; validation runs synchronously in the interactor, so these are
        // the values just checked.
        String account = username.getText().toString();
        String authorityCode = authority.getText().toString();
        // Progress is hidden here because the presenter's success path calls only this method and
        // does not hide it.
        hideProgress();
        // Forwards the INTENT_EXTRA_FROM extra of the launching intent to the reset screen.
        IntentUtils.gotoResetPasswordActivity(this, account, authorityCode, getIntent()
                .getStringExtra("INTENT_EXTRA_FROM"));
    }

    @Override
    public void setHttpException(String message) {
        ToastUtil.getInstance(this).promptServerError(message);
    }

    public void doChangePassword(View view) {

        String account = username.getText().toString();
        String authorityCode = authority.getText().toString();

        changePasswordPresenter.validateSetPassword(account, authorityCode,
                IntentUtils.getRoleType());
    }

    public void doAuthorise(View v) {
        // Fixed action type sent with the account when requesting a code from this screen.
        String actionType = "reset_password";
        authorityPresenter.retrieveAuthorityCode(username.getText().toString(), actionType,
                IntentUtils.getRoleType());

    }

    public void doMakeCalling(View view) {
        // Dials whatever text the tapped TextView shows.
        String number = ((TextView) view).getText().toString();
        IntentUtils.gotoDialerActivity(this, number);
    }

    @Override
    public void showAuthProgress() {
    }

    @Override
    public void hideAuthProgress() {
    }

    /**
     * The returned guid is not used; only the success of sending matters here.
     */
    @Override
    public void setAuthorized(String guid) {
        ToastUtil.getInstance(this).makeText(R.string.pin_code_send_suc);
        // Starts the countdown at 60. Each step's text arrives in setCounterProgress, and the end
        // arrives in clearCounter.
        counterPresenter.count(60);
        // Disabled here even if the account has text; only clearCounter or a later text change
        // enables it again.
        getPin.setEnabled(false);
    }

    @Override
    public void clearCounter() {
        // After the countdown the label switches to the resend text and the view becomes tappable
        // again.
        getPin.setText(R.string.get_resend_pin);
        getPin.setEnabled(true);
    }

    @Override
    public void setCounterProgress(String str) {
        // Each counter step's text is inserted into the pincode_progress format string.
        getPin.setText(getString(R.string.pincode_progress, str));
    }

    @Override
    public void onEventMainThread(Object event) {
        // A CloseActivityEvent closes this screen; every other event is handled by the base class.
        if (event instanceof CloseActivityEvent) {
            finish();
        } else
            super.onEventMainThread(event);
    }
}
