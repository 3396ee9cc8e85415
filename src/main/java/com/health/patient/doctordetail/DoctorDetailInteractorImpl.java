/*
 * Requests a doctor's info over HTTP with the current user's token. It relays the raw reply or the
 * error text to the listener supplied with the call.
 */
package com.health.patient.doctordetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class DoctorDetailInteractorImpl implements DoctorDetailInteractor {

	private EvtarioHttpRequestUtil mRequest;

	public DoctorDetailInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getDoctor(String operation, String doctor_guid, final OnGetDoctorInfoFinishedListener listener) {
		mRequest.doGetDoctorInfo(doctor_guid, AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {

					@Override
					public void onSuccess(String result) {
						listener.onGetDoctorInfoSuccess(result);
					}

					@Override
					public boolean onFailure(int statusCode, String err) {
						listener.onGetDoctorInfoFailure(err);
						return true;
					}
				});
	}
}
