/*
 * Runs the doctor search over HTTP. Each call sends the page number, page size, keyword and the
 * current user's token. It then passes the raw response text or the failure message straight to
 * the listener, with no parsing.
 */
package com.health.patient.searchDoctor;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorSearchInteractorImpl implements DoctorSearchInteractor {

    private EvtarioHttpRequestUtil mDoctorListRequest;

    public DoctorSearchInteractorImpl(Context context) {
        mDoctorListRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void searchDoctorArray(int page_no, int page_size, String keyword, final OnGetDoctorListListener listener) {
        // The token is read on every call, so a change of login takes effect without rebuilding
        // this object.
        mDoctorListRequest.SearchDoctorArray(page_no, page_size, keyword,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetDoctorListSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
               // Only the message is passed on; the failure type is dropped.
               listener.onGetDoctorListFailure(msg);
               return true;
            }
        });
    }
}
