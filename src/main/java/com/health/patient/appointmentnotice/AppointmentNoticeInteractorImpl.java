/*
 * Fetches an appointment notice over HTTP, sending the current user's token, and relays the
 * outcome to an OnAppointmentNoticeListener. On success it passes the raw response string; on
 * failure it passes only the message, and the numeric error type is not forwarded.
 */
package com.health.patient.appointmentnotice;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class AppointmentNoticeInteractorImpl implements AppointmentNoticeInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public AppointmentNoticeInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getAppointmentNotice(String type, final OnAppointmentNoticeListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetAppointmentNoticeSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                listener.onGetAppointmentNoticeFailure(msg);
                return true;
            }
        };

        // The token is read on every call, so a user change between calls is picked up.
        mRequest.getAppointmentNotice(type, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }
}
