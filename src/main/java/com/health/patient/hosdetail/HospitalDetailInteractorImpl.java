/*
 * Runs the hospital department and hospital detail HTTP requests with the current user's token,
 * and passes each reply's body or error text to the given listener. Each request kind has its own
 * request helper, created in the constructor.
 */
package com.health.patient.hosdetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class HospitalDetailInteractorImpl implements HospitalDetailInteractor {

    /**
     * Used only for department requests, while mDetailInfoRequest serves detail requests.
     */
    private EvtarioHttpRequestUtil mRequest;
    private EvtarioHttpRequestUtil mDetailInfoRequest;
    
    public HospitalDetailInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
        mDetailInfoRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHospitalDepartment(String requestType, String hospital_guid, final OnHospitalDetailListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetHospitalDepartmentSuccess(result);
            }

            @Override
            public boolean onFailure(int retcode, String error) {
                // Only the error text reaches the listener; retcode is dropped.
                listener.onGetHospitalDepartmentFailure(error);
                return true;
            }
        };
        mRequest.doGetHospitalDepartment(requestType, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }

    @Override
    public void getHospital(String hospital_guid, final OnHospitalDetailListener listener) {
        // The token is read at call time, so a request always carries whichever user is current
        // then.
        mDetailInfoRequest.doHospitalDetail(hospital_guid, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetHospitalDetailSuccess(result);
            }

            @Override
            public boolean onFailure(int retcode, String error) {
                listener.onGetHospitalDetailFailure(error);
                return true;
            }
        });
    }
}
