/*
 * Requests pending registrations over HTTP with the current user token and relays the raw response
 * or the failure message to the listener. It calls hospitalRegisterAppointmentPendingArray, unlike
 * the current-pending flow, which calls hospitalRegistrationPendingArray.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class RegisterAppointmentPendingInteractorImpl implements
		RegisterAppointmentPendingInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public RegisterAppointmentPendingInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void hospitalRegisterAppointmentPendingArray(
			final OnRegisterAppointmentPendingEndListener listener) {
		// The token is fetched per request, so the latest stored token is always sent.
		mRequest.hospitalRegisterAppointmentPendingArray(AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public void onSuccess(String result) {
						listener.onGetAppointmentSuccess(result);
					}

					@Override
					public boolean onFailure(int type, String msg) {
						// The failure type is not passed on; the listener sees only the message.
						listener.onGetAppointmentFailure(msg);
						return true;
					}
				});
	}

}
