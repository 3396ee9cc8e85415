/*
 * Issues the follow-hospital doctor-list request for a page number and page size. Each call adds
 * the current user token, read from shared preferences when the call is made. Success and failure
 * from the request helper are relayed to the caller's listener, and only the failure message is
 * passed on, not its type code.
 */
package com.health.patient.doctors.followhospital;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorListFollowHosInteractorImpl implements DoctorListFollowHosInteractor {
    private EvtarioHttpRequestUtil mDoctorListRequest;

    public DoctorListFollowHosInteractorImpl(Context context) {
        mDoctorListRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getMyFollowHospitalDoctorArray(int page_no, int page_size, final OnGetDoctorListFollowHosListener listener) {
        mDoctorListRequest.doMyFollowHospitalDoctorArray(page_no, page_size, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public boolean onFailure(int type, String msg) {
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
