/*
 * Runs the doctor-list request through a request helper created once per instance from the given
 * Context. Each call attaches the current user token, read from shared preferences when the call
 * is made. The helper's success and failure callbacks are relayed to the caller's listener, so
 * results arrive asynchronously rather than as a return value.
 */
package com.health.patient.doctors;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorListInteractorImpl implements DoctorListInteractor {
    private EvtarioHttpRequestUtil mDoctorListRequest;

    public DoctorListInteractorImpl(Context context) {
        mDoctorListRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getDoctorArray(
            int page_no,
            int page_size,
            String operation,
            String patient_guid,
            String hospital_guid,
            String department_id,
            String keyword,
            final OnGetDoctorListListener listener) {
        // The helper takes operation ahead of the paging values, unlike this method's own
        // parameter order.
        mDoctorListRequest.doDoctorArray(operation, page_no, page_size, patient_guid, hospital_guid, department_id, keyword, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public boolean onFailure(int type, String msg) {
                // Only the message reaches the listener; the failure type code is dropped.
                listener.onGetDoctorListFailure(msg);
                return true;
            }

            @Override
            public void onSuccess(String result) {
                listener.onGetDoctorListSuccess(result);
            }
        });

    }

}
