/*
 * Requests the finished-registration list using only the current user's token, with no other
 * parameters. It forwards the raw response text or the failure message to the listener.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class CurrentAppointmentFinishedInteractorImpl implements CurrentAppointmentFinishedInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public CurrentAppointmentFinishedInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void hospitalRegisterAppointmentFinishedArray(final OnCurrentAppointmentFinishedEndListener listener) {
        // The token is read on every call rather than cached in the instance.
        mRequest.hospitalRegistrationFinishedArray(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

            @Override
            public void onSuccess(String content) {
                listener.onGetAppointmentSuccess(content);
            }

            @Override
            public boolean onFailure(int responseCode, String message) {

                // The response code is discarded.
                listener.onGetAppointmentFailure(message);
                return true;
            }
        });
    }
}
