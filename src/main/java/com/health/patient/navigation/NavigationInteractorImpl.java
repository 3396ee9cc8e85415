/*
 * Adapts EvtarioHttpRequestUtil requests to this package's listener interfaces. Each method reads
 * the current user token from AppSharedPreferencesHelper at call time, and the hospital request
 * also reads the current uid. The method then starts the request and relays the success body or
 * failure message to the given listener. Because credentials are read per call, a user change is
 * picked up without rebuilding the interactor.
 */
package com.health.patient.navigation;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class NavigationInteractorImpl implements NavigationInteractor {

    private EvtarioHttpRequestUtil mRequest = null;

    public NavigationInteractorImpl(Context context) {
        // One request helper per interactor, created from the context passed in.
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHospitalPosition(String hospital_guid, final OnGetHospitalPositionFinishedListener listener) {
        mRequest.doPatientFirstPage(hospital_guid, AppSharedPreferencesHelper.getCurrentUid(), AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetHospitalPositionSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                // The integer argument is not passed on, so listeners receive only the message
                // string.
                listener.onGetHospitalPositionFailure(s);
                return true;
            }
        });
    }

    @Override
    public void checkRegistrable(final OnCheckRegistrableListener listener) {
        // Only the token is sent with this request; no uid or other parameter is added.
        mRequest.checkRegistrable(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onCheckRegistrableSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                // As above, only the message text reaches the listener and the integer argument is
                // dropped.
                listener.onCheckRegistrableFailure(s);
                return true;
            }
        });
    }
}
