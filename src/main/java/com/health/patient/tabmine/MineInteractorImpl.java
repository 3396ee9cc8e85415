/*
 * Fetches patient info by passing the patient id to the HTTP request helper, together with the
 * stored current user id and token. A wrapping listener forwards the result text on success and
 * only the message, not the error code, on failure.
 */
package com.health.patient.tabmine;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * MineInteractorImpl
 */
public class MineInteractorImpl implements MineInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public MineInteractorImpl(Context context ) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getPatient(String patientid,final OnGetMyInfoFinishedListener listener) {
		HttpRequestListener httpRequestListener = new HttpRequestListener() {

			public void onSuccess(String result) {
				listener.onGetMyInfoSuccess(result);
			}

			public boolean onFailure(int error, String message) {
				listener.onGetMyInfoFailure(message);
				return true;
			}
		};
		mRequest.doGetPatientInfo(patientid, AppSharedPreferencesHelper.getCurrentUid(), AppSharedPreferencesHelper.getCurrentUserToken(),
				httpRequestListener);
	}
}
