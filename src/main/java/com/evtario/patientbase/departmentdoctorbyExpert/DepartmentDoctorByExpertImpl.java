/*
 * Fetches a department's doctor list for a given date by sending the department id, the date and
 * the current user's token to the shared HTTP helper's schedule-filter request. The outcome goes
 * back through OnDoctorByTitleEndListener: the raw response string on success, or the status
 * message on failure.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DepartmentDoctorByExpertImpl implements DepartmentDoctorByExpertInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public DepartmentDoctorByExpertImpl(Context context) {
        this.mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void hospitalDepartmentDoctorArraySortBySchedule(String department_id, String date, final OnDoctorByTitleEndListener listener) {
        // The token is read from preferences on every call rather than stored in a field, so each
        // request carries whatever token is current at that moment.
        mRequest.hospitalDepartmentDoctorArrayFilterBySchedule(department_id, date,AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        listener.onDoctorByTitleSuccess(data);
                    }

                    @Override
                    public boolean onFailure(int statusCode, String statusMsg) {
                        listener.onDoctorByTitleFailure(statusMsg);
                        // The numeric status code is dropped here; only the message text reaches
                        // the listener.
                        return true;
                    }
                });
    }
}
