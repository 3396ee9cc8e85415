/*
 * Loads a department's doctors for a date, for the appointment flow, through the shared HTTP
 * helper's schedule-filter request with the current user's token attached. The response string or
 * the failure message is passed on to OnDoctorByAppointmentEndListener.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DepartmentDoctorForAppointmentImpl implements DepartmentDoctorForAppointmentInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public DepartmentDoctorForAppointmentImpl(Context context) {
        this.mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, final OnDoctorByAppointmentEndListener listener) {
        // Reading the token on each call means a request always sends whatever token preferences
        // hold at that moment.
        mRequest.hospitalDepartmentDoctorArrayFilterBySchedule(department_id, date,AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        listener.onDoctorByScheduleSuccess(data);
                    }

                    @Override
                    public boolean onFailure(int statusCode, String statusMsg) {
                        // Only statusMsg is passed on; the numeric statusCode stops here and is
                        // not reported to the listener.
                        listener.onDoctorByScheduleFailure(statusMsg);
                        return true;
                    }
                });
    }
}
