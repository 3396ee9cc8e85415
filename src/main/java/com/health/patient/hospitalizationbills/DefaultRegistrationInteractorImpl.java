/*
 * Requests the current user's default registration card over HTTP with the stored user token. The
 * raw result string, or the failure message, goes to the given listener. A null listener is
 * allowed: the request still runs, but its outcome is silently dropped.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DefaultRegistrationInteractorImpl implements DefaultRegistrationInteractor{
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    public DefaultRegistrationInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }
    @Override
    public void getDefaultRegistration(final OnDefaultRegistrationCardListener listener) {
        mEvtarioHttpRequestUtil.getHospitalRegistrationCardGetDefault(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                // A null listener means nobody waits for the result, so it is discarded.
                if(listener != null)
                listener.onDefaultRegistrationCardSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String error) {
                // Only the error text is forwarded; the numeric failure type is not used.
                if(listener != null)
                listener.onDefaultRegistrationCardFailure(error);
                return true;
            }
        });
    }
}
