/*
 * Lets a user change the password by entering the old password and the new one twice. onCreate
 * reads the user name from the launch intent and builds a SetPasswordPresenterImpl with this
 * activity as both context and view. The layout's button calls doResetPassword, which checks the
 * fields locally before handing them to the presenter. The presenter answers through the
 * SetPasswordView callbacks with progress, validation errors, HTTP errors or success, and on
 * success setPasswordChanged decides whether to just close or to return to the login screen.
 */
package com.health.patient.passwordset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.health.patient.PatientApplication;
import com.health.patient.login.LoginActivity;
import com.evtario.mvp.passwordset.SetPasswordPresenter;
import com.evtario.mvp.passwordset.SetPasswordPresenterImpl;
import com.evtario.mvp.passwordset.SetPasswordView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.event.CloseActivityEvent;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

public class ResetPasswordActivity extends PatientBaseActivity implements SetPasswordView {

    public static final String INTENT_PARAM_FROM_DETAIL = "from_detail";
    private EditText old_password, new_password, new_password_again;
    private SetPasswordPresenter setPasswordPresenter;
    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initTitle();
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        new_password_again = (EditText) findViewById(R.id.new_password_again);

        IntentUtils.setOverrideAccountActivity(this, null);

        // mUserName comes only from the launch intent; it is sent unchanged with each reset
        // request and shown in the invalid-user-name toast.
        mUserName = IntentUtils.getExtraUserName(getIntent());
        setPasswordPresenter = new SetPasswordPresenterImpl(this, this);
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_activity_set_password, backClickListener);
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
        ToastUtil.getInstance(this).makeText(R.string.password_mismatch_error);
    }

    @Override
    public void setPasswordChanged(String result) {
        // When INTENT_EXTRA_FROM equals "from_detail", success closes this screen after posting
        // CloseActivityEvent(true) on the event bus; any other value, including a missing extra,
        // leads to the login screen.
        if (SetPasswordActivity.INTENT_PARAM_FROM_DETAIL.equals(getIntent().getStringExtra("INTENT_EXTRA_FROM"))) {
            ToastUtil.getInstance(this).makeText(com.seldafen.R.string.password_reset_suc);
            postEventBus(new CloseActivityEvent(true));
            finish();
        } else {
            ToastUtil.getInstance(this).makeText(com.seldafen.R.string.password_reset_suc);
            // The activity is removed from the application's tracking before LoginActivity is
            // started in a new task, with the title data added by encodeSystemTitle; the empty
            // Bundle adds no extras.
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

        // The old password is not trimmed, while both new entries are, so surrounding spaces count
        // only in the old password.
        String oldPwd = old_password.getText().toString();
        String firstPwd = new_password.getText().toString().trim();
        String secPwd = new_password_again.getText().toString().trim();

        // An empty old password stops here with a prompt. Otherwise Utils.checkPwd judges the two
        // new entries, and only when it returns true is a request sent, with no pin code and the
        // role type from IntentUtils.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.getInstance(mContext).promptInputOldPassword();
        } else {
            if (Utils.checkPwd(this, firstPwd, secPwd)) {
                setPasswordPresenter.resetPassword(mUserName, oldPwd, firstPwd, secPwd, null, IntentUtils.getRoleType());
            }
        }
    }
}
