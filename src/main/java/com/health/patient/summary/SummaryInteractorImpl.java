/*
 * Fetches a hospital's patient first-page data by passing the hospital id to the HTTP request
 * helper, together with the stored current user id and token. An anonymous request listener relays
 * the result text or the failure message back to the caller's summary listener.
 */
package com.health.patient.summary;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * SummaryInteractorImpl
 */
public class SummaryInteractorImpl implements SummaryInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public SummaryInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getPatientFirstPage(String hospital_guid, final OnGetSummaryFinishedListener listener) {
		HttpRequestListener httpRequestListener = new HttpRequestListener() {

			public void onSuccess(String result) {
				listener.onGetSummarySuccess(result);
			}

			// The numeric error code is dropped here, so only the message reaches the listener.
			public boolean onFailure(int error, String message) {
				listener.onGetSummaryFailure(message);
				return true;
			}
		};
		mRequest.doPatientFirstPage(hospital_guid, AppSharedPreferencesHelper.getCurrentUid(), AppSharedPreferencesHelper.getCurrentUserToken(),
				httpRequestListener);
	}
}
