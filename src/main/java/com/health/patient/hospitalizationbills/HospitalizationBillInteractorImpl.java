/*
 * Sends the inpatient bill list request over HTTP with the current user's token. It passes the raw
 * response text, or the failure message, straight to the listener without parsing it.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class HospitalizationBillInteractorImpl implements HospitalizationBillInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public HospitalizationBillInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getHospitalizationBill(String card_id, String in_patient_no, String deposit_flow_no, String bill_date,
			int page_index, int page_size, final OnHospitalizationBillListener listener) {
		HttpRequestListener httpRequestListener = new HttpRequestListener() {

			@Override
			public void onSuccess(String result) {
				listener.onGetHospitalizationBillSuccess(result);
			}

			// Only the message reaches the listener; errorNo is not passed on.
			@Override
			public boolean onFailure(int errorNo, String strMsg) {
				listener.onGetHospitalizationBillFailure(strMsg);
				return true;
			}
		};
		// The token is read when the request is sent, so each request uses whichever user is
		// signed in at that moment.
		mRequest.getInPatientList(card_id, in_patient_no, deposit_flow_no, bill_date, page_index, page_size,
				AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
	}

}
