/*
 * Sends a cancellation request for one appointment through the HTTP helper, attaching the current
 * user's stored token, and forwards the raw success body or the failure message to the given
 * listener.
 */
package com.evtario.patientbase.cancelappointment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class CancelAppointmentInteractorImpl implements CancelAppointmentInteractor {

	private EvtarioHttpRequestUtil mRequest;

	public CancelAppointmentInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void registerAppointmentCancel(String appointment_guid, final OnCancelAppointmentFinishedListener listener) {

		mRequest.registerAppointmentCancel(appointment_guid,
				AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

			@Override
			public void onSuccess(String result) {
				listener.onCancelAppontmentSuccess(result);
			}

			@Override
			public boolean onFailure(int type, String msg) {
				// The listener receives only the message; the numeric failure type is dropped
				// here.
				listener.onCancelAppointmentFailure(msg);
				return true;
			}
		});
	}
}
