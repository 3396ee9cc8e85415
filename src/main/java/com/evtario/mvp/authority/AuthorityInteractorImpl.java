/*
 * Checks a username locally, then asks the server for a confirmation code and relays the answer to
 * an OnAuthorityFinishedListener. An empty or malformed mobile number shows a toast and calls
 * onUsernameError, and no request is made. Otherwise the HTTP result is forwarded as onSuccess
 * with the response body or onFailure with the failure content.
 */
package com.evtario.mvp.authority;

import android.content.Context;
import android.text.TextUtils;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

public class AuthorityInteractorImpl implements AuthorityInteractor {

    private Context mContext;
    private EvtarioHttpRequestUtil mRequest;

    public AuthorityInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
        mContext = context;
    }

    @Override
    public void authorise(String username, String operationType, String roleType, final OnAuthorityFinishedListener listener) {
        // Set by either validation branch; the request is sent only while it stays false.
        boolean error = false;

		/* ---- 检测必填内容 ---- */

        // 手机号码为空
        if (TextUtils.isEmpty(username)) {
            ToastUtil.getInstance(mContext).promptEmptyAccount();
            listener.onUsernameError();
            error = true;
        }

        // 手机号码非法
        else if (!RegexUtil.checkMobile(username)) {
            ToastUtil.getInstance(mContext).promptInvalidAccount();
            listener.onUsernameError();
            error = true;
        }

        if (!error) {
            HttpRequestListener httpRequestListener = new HttpRequestListener() {
                @Override
                public void onSuccess(String result) {
                    listener.onSuccess(result);
                }

                @Override
                public boolean onFailure(int httpCode, String content) {
                    // Only the content reaches the listener; the HTTP status code is dropped here.
                    listener.onFailure(content);
                    return true;
                }
            };
            mRequest.doRetrieveConfirmCode(username, operationType, httpRequestListener);
        }
    }
}
