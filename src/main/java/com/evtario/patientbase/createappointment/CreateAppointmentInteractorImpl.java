/*
 * Submits a booking request for a doctor's time slot through the HTTP helper, adding the current
 * user's stored token after the ten booking fields, and relays the raw success body or the failure
 * message to the listener.
 */
package com.evtario.patientbase.createappointment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class CreateAppointmentInteractorImpl implements CreateAppointmentInteractor {

	private EvtarioHttpRequestUtil mRequest;

	public CreateAppointmentInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void registerAppointmentCreate(String   deptId,
											String doctor_guid, String card_id,
											String time,     String time_slot,
											String startTime,String endTime,
											String timeSlotSeq,String infoId,
											String confirm_code,
											final OnCreateAppointmentFinishedListener listener) {

		// Arguments are passed by position in the order received, so swapping two string
		// parameters here would not be caught by the compiler.
		mRequest.registerAppointmentCreate(deptId,doctor_guid,card_id,time,
				time_slot,startTime,endTime,timeSlotSeq,infoId,confirm_code,
				AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {
			
			@Override
			public void onSuccess(String result) {
				listener.onCreateAppontmentSuccess(result);
			}
			
			@Override
			public boolean onFailure(int type, String msg) {
				listener.onCreateAppointmentFailure(msg);
				return true;
			}
		});
	}
}
