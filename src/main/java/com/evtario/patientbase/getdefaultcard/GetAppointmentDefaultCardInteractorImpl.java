/*
 * Sends the default-card request for a doctor with the current user's token and forwards the raw
 * response text or the failure message to the listener.
 */
package com.evtario.patientbase.getdefaultcard;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetAppointmentDefaultCardInteractorImpl implements GetAppointmentDefaultCardInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public GetAppointmentDefaultCardInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void registerAppointmentDefaultCardGet(String doctor_guid, final OnGetAppointmentDefaultCardEndListener listener) {
        // The token is fetched at call time rather than stored, so each request uses whatever
        // token is current then.
        mRequest.registerAppointmentDefaultCardGet(doctor_guid,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

            @Override
            public void onSuccess(String content) {
                listener.onDefaultAppointmentSuccess(content);
            }

            @Override
            public boolean onFailure(int responseCode, String message) {

                // The response code is discarded.
                listener.onDefaultAppointmentFailure(message);
                return true;
            }
        });
    }
}
