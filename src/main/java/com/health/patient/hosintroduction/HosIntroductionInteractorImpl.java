/*
 * Fetches a hospital introduction over HTTP using the current user's token. It passes the raw
 * response string, or the failure message, to the given OnGetHosIntroductionFinishedListener. Each
 * call builds a new anonymous HttpRequestListener around the caller's listener.
 */
package com.health.patient.hosintroduction;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class HosIntroductionInteractorImpl implements HosIntroductionInteractor {

    private EvtarioHttpRequestUtil mRequest;

    public HosIntroductionInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHosIntroduction(String hospital_guid, final OnGetHosIntroductionFinishedListener listener) {
        // The token is read from shared preferences at call time, so it reflects whichever user is
        // current when the request starts.
        mRequest.doGetHosIntroduction(hospital_guid,
                AppSharedPreferencesHelper.getCurrentUserToken(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        listener.onGetIntroductionSuccess(result);
                    }

                    @Override
                    public boolean onFailure(int type, String msg) {
                        // The numeric failure type is dropped; only the message reaches the
                        // listener.
                        listener.onGetIntroductionFailure(msg);
                        return true;
                    }
                });
    }

}
