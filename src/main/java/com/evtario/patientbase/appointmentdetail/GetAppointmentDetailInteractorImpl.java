/*
 * Fetches an appointment's detail through the HTTP request helper and passes the raw response text
 * on to the listener, marking it as success or failure. The constructor builds one helper per
 * interactor, and each request reuses it.
 */
package com.evtario.patientbase.appointmentdetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetAppointmentDetailInteractorImpl implements
		GetAppointmentDetailInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public GetAppointmentDetailInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getAppointmentDetail(String appointment_id, final OnGetAppointmentDetailFinishedListener listener) {
		// The user token is read from shared preferences on every call, so each request carries
		// whichever user is current at that moment.
		mRequest.getRegisterAppointmentDetail(appointment_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public boolean onFailure(int statusCode, String content) {
				// The status code is not forwarded, so the listener sees only the response text.
				listener.onGetAppointmentDetailFailure(content);
				return true;
			}

			@Override
			public void onSuccess(String content) {
				listener.onGetAppointmentDetailSuccess(content);
			}
		});
	}

}
