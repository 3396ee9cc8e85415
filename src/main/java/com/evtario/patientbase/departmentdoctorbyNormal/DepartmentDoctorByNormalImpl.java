/*
 * Requests a department's doctors filtered by schedule for a date, attaching the current user's
 * token to the shared HTTP helper's call. Success passes the raw response string to
 * OnDoctorByNormalEndListener, and failure passes only the status message.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DepartmentDoctorByNormalImpl implements DepartmentDoctorByNormalInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public DepartmentDoctorByNormalImpl(Context context) {
        this.mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, final OnDoctorByNormalEndListener listener) {
        // The token is fetched from preferences at call time, so every request uses the token that
        // is current when it is sent rather than one captured at construction.
        mRequest.hospitalDepartmentDoctorArrayFilterBySchedule(department_id,date,AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        listener.onDoctorByScheduleSuccess(data);
                    }

                    @Override
                    public boolean onFailure(int statusCode, String statusMsg) {
                        // statusCode is not forwarded; the listener receives only the message
                        // text.
                        listener.onDoctorByScheduleFailure(statusMsg);
                        return true;
                    }
                });
    }
}
