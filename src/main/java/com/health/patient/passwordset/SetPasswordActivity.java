/*
 * Sets a new password for the user named in the launch intent, using a pin code carried by that
 * intent instead of an old password. It follows the same SetPasswordView and
 * SetPasswordPresenterImpl flow as the reset screen. onCreate reads both extras and builds the
 * presenter, the layout's button calls doResetPassword, and the presenter answers through the view
 * callbacks. On success the screen either closes after posting a CloseActivityEvent or opens the
 * login screen in a new task.
 */
package com.health.patient.passwordset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.health.patient.IntentUtils;
import com.health.patient.PatientApplication;
import com.health.patient.login.LoginActivity;
import com.evtario.mvp.passwordset.SetPasswordPresenter;
import com.evtario.mvp.passwordset.SetPasswordPresenterImpl;
import com.evtario.mvp.passwordset.SetPasswordView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.event.CloseActivityEvent;
import com.seldafen.R;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

public class SetPasswordActivity extends PatientBaseActivity implements SetPasswordView {

    public static final String INTENT_PARAM_FROM_DETAIL = "from_detail";
    private EditText password;
    private EditText dualPassword;
    private SetPasswordPresenter setPasswordPresenter;
    private String mUserName;
    private String mPinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initTitle();
        password = (EditText) findViewById(R.id.password);
        dualPassword = (EditText) findViewById(R.id.password_again);

        IntentUtils.setOverrideAccountActivity(this, null);

        mUserName = IntentUtils.getExtraUserName(getIntent());
        // The pin code takes the place of an old password: the request passes null as the old
        // password and this value as the pin.
        mPinCode = IntentUtils.getExtraPinCode(getIntent());
        setPasswordPresenter = new SetPasswordPresenterImpl(this, this);
    }

    private void initTitle() {
        decodeSystemTitle(com.alnevex.fuyou.R.string.title_activity_set_password, backClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setUserNameError() {
        ToastUtil.getInstance(this).makeText("Try to reset password for invalid user name: " + mUserName);
    }

    @Override
    public void setPasswordError() {
        ToastUtil.getInstance(this).promptEmptyPassword();

    }

    @Override
    public void setMismatchError() {
        ToastUtil.getInstance(this).makeText(com.alnevex.fuyou.R.string.password_mismatch_error);
    }

    @Override
    public void setPasswordChanged(String result) {
        // INTENT_EXTRA_FROM equal to "from_detail" means post the event and close; any other
        // value, or none, leads to the login screen.
        if (INTENT_PARAM_FROM_DETAIL.equals(getIntent().getStringExtra("INTENT_EXTRA_FROM"))) {
            ToastUtil.getInstance(this).makeText(R.string.password_reset_suc);
            postEventBus(new CloseActivityEvent(true));
            finish();
        } else {
            ToastUtil.getInstance(this).makeText(R.string.password_reset_suc);
            // The activity is removed from the application's tracking before LoginActivity is
            // started in a new task, with the title data added by encodeSystemTitle.
            PatientApplication.getInstance().finishActivity(this);

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            Bundle bd = new Bundle();
            intent.putExtras(bd);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = encodeSystemTitle(intent);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setHttpException(int type, String error) {
        // Type 1000 shows the error text as it is; every other type goes through
        // promptServerError.
        if (type == 1000) {
            ToastUtil.getInstance(this).makeText(error);
        } else {
            ToastUtil.getInstance(this).promptServerError(error);

        }
    }

    public void doResetPassword(View v) {

        String firstPwd = password.getText().toString().trim();
        String secPwd = dualPassword.getText().toString().trim();
        // checkPwd judges the trimmed entries, but the presenter is given the raw field text read
        // again from both fields.
        if (Utils.checkPwd(this, firstPwd, secPwd)) {
            setPasswordPresenter.resetPassword(mUserName, null, password.getText().toString(),
                    dualPassword.getText().toString(), mPinCode, IntentUtils.getRoleType());
        }

    }


}
