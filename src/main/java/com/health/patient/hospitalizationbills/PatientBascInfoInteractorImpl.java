/*
 * Requests a patient's basc info over HTTP through an EvtarioHttpRequestUtil built once from the
 * given Context, and adapts its HttpRequestListener to the caller's OnPatientBascInfoListener. The
 * request carries the card, inpatient and deposit numbers together with the current user's token.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class PatientBascInfoInteractorImpl implements PatientBascInfoInteractor {

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public PatientBascInfoInteractorImpl(Context context) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }


    @Override
    public void getPatientBascInfo(String card_id, String in_patient_no, String depost_flow_no, final OnPatientBascInfoListener listener) {
        // A new adapter is made for each call, so each response reaches the listener passed with
        // that call.
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetPatientBascInfoSuccess(result);
            }

            @Override
            public boolean onFailure(int statusCode, String error) {
                listener.onGetPatientBascInfoFailure(error);
                return true;
            }
        };

        // The token is fetched again on every call rather than kept in a field.
        mEvtarioHttpRequestUtil.getInPatientBascInfo(
                card_id,
                in_patient_no,
                depost_flow_no,
                AppSharedPreferencesHelper.getCurrentUserToken(),
                httpRequestListener
        );
    }
}
