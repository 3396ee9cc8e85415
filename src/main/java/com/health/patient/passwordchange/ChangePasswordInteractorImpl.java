/*
 * Checks the password-reset inputs in a fixed order and reports only the first problem to the
 * listener, or calls onSuccess if all pass. The work is synchronous and makes no network call, so
 * the listener is called before change returns.
 */
package com.health.patient.passwordchange;

import android.content.Context;
import android.text.TextUtils;

import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

public class ChangePasswordInteractorImpl implements ChangePasswordInteractor {
    private Context mContext;

    public ChangePasswordInteractorImpl(Context context) {
        mContext = context;
    }

    @Override
    public void change(String username,
                       String authorityCode, String roleType, OnChangePasswordFinishedListener listener) {

        // Order matters: an empty account is reported before its format is checked, so an empty
        // string gets the empty-account toast, not the invalid one.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.getInstance(mContext).promptEmptyAccount();
            listener.onUsernameError();
            return;
        } else if (!RegexUtil.checkMobile(username)) {
            ToastUtil.getInstance(mContext).promptInvalidAccount();
            listener.onUsernameError();
            return;
        } else if (TextUtils.isEmpty(authorityCode)) {
            listener.onAuthorityCodeError();
            return;
        } else if (TextUtils.isEmpty(roleType)) {
            listener.onAccountTypeError();
            return;
        } else {
            listener.onSuccess();
        }

    }
}
