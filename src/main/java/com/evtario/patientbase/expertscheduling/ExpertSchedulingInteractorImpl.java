/*
 * Sends the expert schedule request for a department with the current user's token, then passes
 * the raw response text or the failure message to the caller's listener. The listener is wrapped
 * in an anonymous HttpRequestListener, so the request helper never sees the listener type.
 */
package com.evtario.patientbase.expertscheduling;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class ExpertSchedulingInteractorImpl implements ExpertSchedulingInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public ExpertSchedulingInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getExperScheduling(String department_guid, final OnGetExpertSchedulingFinishedListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {

            @Override
            public void onSuccess(String content) {
                listener.onGetExpertSchedulingSuccess(content);
            }

            @Override
            public boolean onFailure(int responseCode, String message) {
                // Only the message is passed on; the response code is dropped.
                listener.onGetExpertSchedulingFailure(message);
                return true;
            }
        };
        // The token is read on every call rather than stored in the instance.
        mRequest.hospitalDepartmentExpertDoctorWeekSchedule(department_guid,AppSharedPreferencesHelper.getCurrentUserToken(),httpRequestListener);
    }
}
