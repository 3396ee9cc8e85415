/*
 * Fetches a doctor's schedule over HTTP with the current user's token. It hands the raw response
 * string or the error message to the listener unchanged.
 */
package com.evtario.patientbase.doctorschedule;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorScheduleInteractorImpl implements DoctorScheduleInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public DoctorScheduleInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getDoctorSchedule(String doctor_guid, String type, final OnGetDoctorScheduleFinishedListener listener) {
        // The token is read on every call, so a change of signed-in user applies from the next
        // request.
        String userToken = AppSharedPreferencesHelper.getCurrentUserToken();
        mRequest.doGetDoctorSchdule(doctor_guid, type, userToken, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetDoctorScheduleSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                listener.onGetDoctorScheduleFailure(s);
                return true;
            }
        });
    }




}
