/*
 * Sends the hospital-list request with the paging values, the operation, the previous id and the
 * current user token. The raw body goes to the listener's success method and the failure message
 * to its failure method. The instance holds no state between calls beyond the HTTP helper built
 * from the context.
 */
package com.health.patient.hospitals;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class HospitalListInteractorImpl implements HospitalListInteractor {
    private EvtarioHttpRequestUtil mHospitalListRequest;

    public HospitalListInteractorImpl(Context context) {
        this.mHospitalListRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHosArray(int page_no, int page_size, String operation, String using, String default_prev_id, final OnGetHospitalListListener listener) {
        // The request takes operation first and then page_no and page_size, unlike this method's
        // parameter order. The token is read per call.
        mHospitalListRequest.doHospitalList(operation, page_no, page_size, default_prev_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String newString) {
                listener.onGetHospitalListSuccess(newString);
            }

            @Override
            public boolean onFailure(int error, String message) {
                // Only the message reaches the listener; the numeric error code is not forwarded.
                listener.onGetHospitalListFailure(message);
                return true;
            }
        });
    }
}
