/*
 * Requests one page of the user's appointed doctors over HTTP and relays the raw response or the
 * failure message to the listener.
 */
package com.evtario.patientbase.myAppointmentdoctor;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class AppointmentDoctorInteractorImpl implements AppointmentDoctorInteractor {
	private EvtarioHttpRequestUtil mDoctorListRequest;
	
	public AppointmentDoctorInteractorImpl(Context context){
		mDoctorListRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void myAppointmentHospitalDoctorArray(int page_no, int page_size,
			final OnGetAppointmentDoctorListener listener) {
		// The page number and size are passed through unchanged with no range check here, and the
		// token is read fresh for each call.
		mDoctorListRequest.myAppointmentHospitalDoctorArray(page_no, page_size,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			
			@Override
			public void onSuccess(String result) {
				listener.onGetDoctorListSuccess(result);
			}
			
			@Override
			public boolean onFailure(int type, String msg) {
				// The failure type code is discarded, and only the message goes to the listener.
				listener.onGetDoctorListFailure(msg);
				return true;
			}
		});
		
	}
}
