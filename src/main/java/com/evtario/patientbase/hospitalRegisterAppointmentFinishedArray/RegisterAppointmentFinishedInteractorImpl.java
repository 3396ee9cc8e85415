/*
 * Fetches the finished appointment list over HTTP for the signed-in user and forwards the raw
 * result string or the failure message to the given listener.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class RegisterAppointmentFinishedInteractorImpl implements
		RegisterAppointmentFinishedInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public RegisterAppointmentFinishedInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void hospitalRegisterAppointmentFinishedArray(
			final OnRegisterAppointmentFinishedEndListener listener) {
		// The token is looked up on every call, not stored, so a token change takes effect on the
		// next request.
		mRequest.hospitalRegisterAppointmentFinishedArray(AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public void onSuccess(String result) {
						listener.onGetAppointmentSuccess(result);
					}

					@Override
					public boolean onFailure(int type, String msg) {
						// Only the message is forwarded, and the numeric failure type is
						// discarded.
						listener.onGetAppointmentFailure(msg);
						return true;
					}
				});
	}

}
