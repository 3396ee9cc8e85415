/*
 * Fetches a page of appointments over HTTP and passes the raw response string or the failure
 * message on to the given listener. A single request helper is built from the context at
 * construction and reused for every call. The user token is read from shared preferences on each
 * call, so each request carries whichever user is stored at that moment.
 */
package com.evtario.mvp.appointment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class AppointmentInteractorImpl implements AppointmentInteractor{
    private EvtarioHttpRequestUtil mRequest;
    public AppointmentInteractorImpl(Context mContext) {
        mRequest = new EvtarioHttpRequestUtil(mContext);
    }

    @Override
    public void getAppointmentArray(int page_no, int page_size, String status,String type, final OnGetAppointmentListener listener) {
        mRequest.doAppointmentList(page_no, page_size, status, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetAppointmentSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                listener.onGetAppointmentFailure(msg);
                return true;
            }
        });
    }
}
