/*
 * Fetches the details of one booked registration through the HTTP helper. It passes the
 * appointment identifier, the caller's type string and the current user's stored token, then
 * forwards the raw result or the failure message to the listener.
 */
package com.evtario.patientbase.currentappointmentdetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetCurrentAppointmentDetailInteractorImpl implements GetCurrentAppointmentDetailInteractor {

	private EvtarioHttpRequestUtil mRequest;

	public GetCurrentAppointmentDetailInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getAppointmentDetail(String appointment_guid, String type, final OnGetCurrentAppointmentDetailFinishedListener listener) {

		mRequest.getMyRegistrationDetail(appointment_guid, type,
				AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public void onSuccess(String result) {
						listener.onGetAppointmentDetailSuccess(result);
					}

					// Inside this callback its own type parameter hides the outer type argument;
					// only msg is forwarded.
					@Override
					public boolean onFailure(int type, String msg) {
						listener.onGetAppointmentDetailFailure(msg);
						return true;
					}
				});
	}
}
