/*
 * Sends profile updates through EvtarioHttpRequestUtil, adding the current user's token, and
 * passes the HTTP outcome to an OnUpdateInfoFinishedListener. One request helper is created per
 * instance from the given context and used for every call.
 */
package com.health.patient.minedetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class UpdateInfoInteractorImpl implements UpdateInfoInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public UpdateInfoInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }


    @Override
    public void updateUser(String operation_type, String name, String id_card, String avatar,
                           String birthdate, String gender, final OnUpdateInfoFinishedListener listener) {
        // The token is read at call time, so each request carries whichever user is current then;
        // the argument after gender is always sent as an empty string.
        mRequest.doUpdateProfile(operation_type, name, id_card, avatar, birthdate, gender,"",
                AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String result) {

                        // The raw response text is passed on unparsed; parsing is left to the
                        // view.
                        listener.onUpdateInfoSuccess(result);
                    }

                    @Override
                    public boolean onFailure(int type, String result) {

                        // Only the result text reaches the listener; the failure type is dropped.
                        listener.onUpdateInfoFailure(result);
                        return true;
                    }
                });

    }
}
