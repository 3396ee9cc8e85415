/*
 * Requests a department's doctors sorted by title, passing the department id, a type value and the
 * current user's token to the shared HTTP helper. On success the raw response goes to
 * OnDoctorBySameDayEndListener; on failure only the status message is forwarded.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DepartmentDoctorForSameDayAppointmentImpl implements DepartmentDoctorForSameDayAppointmentInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public DepartmentDoctorForSameDayAppointmentImpl(Context context) {
        this.mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void hospitalDepartmentDoctorArraySortByTitle(String department_id, String type, final OnDoctorBySameDayEndListener listener) {
        // The type argument is passed through unchanged, and the token is read from preferences
        // freshly on every call.
        mRequest.hospitalDepartmentDoctorArraySortByTitle(department_id,type,AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        listener.onDoctorByTitleSuccess(data);
                    }

                    @Override
                    public boolean onFailure(int statusCode, String statusMsg) {
                        // The status code is discarded; the listener sees only the message text.
                        listener.onDoctorByTitleFailure(statusMsg);
                        return true;
                    }
                }
        );
    }
}
