/*
 * Carries out the fetch by passing the schedule id and the current user's stored token to the HTTP
 * helper. The raw result string, or the failure message, goes straight to the listener.
 */
package com.evtario.patientbase.doctorscheduletime;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorScheduleTimeInteractorImpl implements DoctorScheduleTimeInteractor {
    private EvtarioHttpRequestUtil mRequest;
    public DoctorScheduleTimeInteractorImpl(Context context){
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getDoctorScheduleTime(String scheduleId, final OnGetDoctorScheduleTimeFinishedListener listener) {
        // The token is read on each call, so a token stored between calls is picked up.
        mRequest.doGetDoctorSchduleTime(scheduleId, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetDoctorScheduleSuccess(result);
            }

            @Override
            public boolean onFailure(int errorNo, String strMsg) {
                // The error number is dropped; only the message reaches the listener.
                listener.onGetDoctorScheduleFailure(strMsg);
                return true;
            }
        });
    }
}
