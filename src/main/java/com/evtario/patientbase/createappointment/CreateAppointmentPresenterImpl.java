/*
 * Drives a booking screen. registerAppointmentCreate shows progress, then hands all ten booking
 * fields to the interactor with the presenter itself as the listener. When either callback fires,
 * progress is hidden first, and then the view receives the raw response body or the error message.
 */
package com.evtario.patientbase.createappointment;

import android.content.Context;

public class CreateAppointmentPresenterImpl implements CreateAppointmentPresenter,
	OnCreateAppointmentFinishedListener{

	private CreateAppointmentView createAppointmentView;
	private CreateAppointmentInteractor cteateAppointmentInteractor;
	
	public CreateAppointmentPresenterImpl(CreateAppointmentView doctorView, Context context) {
		this.createAppointmentView = doctorView;
		cteateAppointmentInteractor = new CreateAppointmentInteractorImpl(context);
	}

	@Override
	public void onCreateAppontmentSuccess(String result) {
		createAppointmentView.hideProgress();
		createAppointmentView.createAppointmentFinish(result);
	}

	@Override
	public void onCreateAppointmentFailure(String error) {
		createAppointmentView.hideProgress();
		createAppointmentView.setHttpException(error);
	}

	@Override
	public void registerAppointmentCreate(String   deptId,
			String doctor_guid, String card_id,
			String time,     String time_slot,
			String startTime,String endTime,
			String timeSlotSeq,String infoId,
			String confirm_code) {
		// Progress appears before the request so that the success callback and the failure
		// callback each have something to hide; in this class only those two callbacks hide it.
		createAppointmentView.showProgress();
		cteateAppointmentInteractor
				.registerAppointmentCreate(deptId,doctor_guid,card_id,
										   time,time_slot,
										   startTime, endTime,
										   timeSlotSeq, infoId,
										   confirm_code,
										   CreateAppointmentPresenterImpl.this);

	}
}
