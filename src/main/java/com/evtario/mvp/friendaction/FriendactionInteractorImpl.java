/*
 * Sends a friend operation through EvtarioHttpRequestUtil, passing every argument unchanged. The
 * current user's token from AppSharedPreferencesHelper is added at call time. The response body
 * goes to onFriendActionSuccess and the failure content to onFriendActionFailure. The HTTP status
 * code is not passed on.
 */
package com.evtario.mvp.friendaction;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class FriendactionInteractorImpl implements FriendactionInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public FriendactionInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void friend(String operation,
                       String from_guid,
                       String to_guid,
                       String from_role,
                       String to_role,
                       String reason,
                       String apply_id,
                       String patient_guid,
                       String hospital_guid,
                       final OnFriendactionFinishedListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onFriendActionSuccess(result);
            }

            @Override
            public boolean onFailure(int httpCode, String content) {
                listener.onFriendActionFailure(content);
                // The same value is returned for every failure, whatever the HTTP code.
                return true;
            }
        };
        // The token is read on each call, so a token change between calls is picked up.
        mRequest.doFriendOption(operation, from_guid, to_guid, from_role, to_role, reason, apply_id, patient_guid, hospital_guid, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }
}
