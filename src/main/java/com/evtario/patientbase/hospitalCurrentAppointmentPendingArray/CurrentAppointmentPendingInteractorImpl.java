/*
 * Fetches the pending appointment list over HTTP for the signed-in user and forwards the raw
 * result string or the failure message to the given listener.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class CurrentAppointmentPendingInteractorImpl implements
		CurrentAppointmentPendingInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public CurrentAppointmentPendingInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void hospitalRegisterAppointmentPendingArray(
			final OnCurrentAppointmentPendingEndListener listener) {
		// The user token is read at each call rather than at construction, so a changed token
		// applies to the next request.
		mRequest.hospitalRegistrationPendingArray(
				AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public void onSuccess(String result) {
						listener.onGetAppointmentSuccess(result);
					}

					@Override
					public boolean onFailure(int type, String msg) {
						// The failure type code is dropped, and only the message reaches the
						// listener.
						listener.onGetAppointmentFailure(msg);
						return true;
					}
				});

	}

}
