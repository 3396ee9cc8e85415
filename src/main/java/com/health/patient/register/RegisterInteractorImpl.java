/*
 * Validates registration fields in a fixed order and stops at the first failure, firing one
 * listener callback. When every field passes, it sends the request through EvtarioHttpRequestUtil
 * together with the stored current uid and forwards success or failure to the listener. The
 * protocol fetch needs only a non-empty role type.
 */
package com.health.patient.register;

import android.content.Context;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

public class RegisterInteractorImpl implements RegisterInteractor {

    private EvtarioHttpRequestUtil mRequest;
    private Context mContext;

    public RegisterInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
        mContext = context;
    }

    @Override
    public void fetchRegisterProtocol(String roleType, final OnRegisterFinishedListener listener) {
        // When the role type is empty, the listener gets onAccountTypeError and no request is
        // sent.
        boolean error = false;
        if (TextUtils.isEmpty(roleType)) {
            listener.onAccountTypeError();
            error = true;
        }

        if (!error) {
            mRequest.doUserAgreement(AppSharedPreferencesHelper.getCurrentUid(), new HttpRequestListener() {
                @Override
                public void onSuccess(String result) {
                    // The URL taken from the response is what the screen then opens.
                    listener.onProtocolFetch(EvtarioHttpRequestUtil.parseValidUrl(result));
                }

                @Override
                public boolean onFailure(int type, String msg) {
                    listener.onFailure(msg);
                    return true;
                }
            });
        }
    }

    @Override
    public void register(String username, String password, String authorityCode, String referral, String roleType, final OnRegisterFinishedListener listener) {
        // Checked in order: empty username, mobile format, empty password, length under 6, empty
        // code, then empty role. For example, username "abc" with password "123" fails the mobile
        // check and the password is never examined. Username and password failures show a toast
        // here. Code and role failures leave the message to the view. The referral is not checked.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.getInstance(mContext).promptEmptyAccount();
            listener.onUsernameError();
        } else if (!RegexUtil.checkMobile(username)) {
            ToastUtil.getInstance(mContext).promptInvalidAccount();
            listener.onUsernameError();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance(mContext).promptEmptyPassword();
            listener.onPasswordError();
        } else if (password.length() < 6) {
            ToastUtil.getInstance(mContext).promptInvalidPassword();
            listener.onPasswordError();
        } else if (TextUtils.isEmpty(authorityCode)) {
            listener.onAuthorityCodeError();
        } else if (TextUtils.isEmpty(roleType)) {
            listener.onAccountTypeError();
        } else {
            mRequest.doRegister(roleType, username, authorityCode, password,
                    referral, AppSharedPreferencesHelper.getCurrentUid(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            listener.onSuccess(result);
                        }

                        @Override
                        public boolean onFailure(int type, String msg) {
                            listener.onFailure(msg);
                            return true;
                        }
                    });
        }
    }

}
