/*
 * Connects a DoctorScheduleView to the schedule interactor and acts as its listener. A request
 * shows progress first. Either outcome hides progress before passing the raw result or the error
 * text to the view.
 */
package com.evtario.patientbase.doctorschedule;

import android.content.Context;

public class DoctorSchedulePresenterImpl implements DoctorSchedulePresenter,
		OnGetDoctorScheduleFinishedListener {

	private DoctorScheduleView doctorScheduleView;

	private DoctorScheduleInteractor doctorScheduleInteractor;

	public DoctorSchedulePresenterImpl(DoctorScheduleView doctorView,
                                       Context context) {
		doctorScheduleView = doctorView;
		doctorScheduleInteractor = new DoctorScheduleInteractorImpl(context);
	}

	@Override
	public void onGetDoctorScheduleSuccess(String result) {
		doctorScheduleView.hideProgress();
		doctorScheduleView.refreshSchedule(result);
	}
	@Override
	public void onGetDoctorScheduleFailure(String error) {
		doctorScheduleView.hideProgress();
		doctorScheduleView.setHttpException(error);
	}

	@Override
	public void getDoctorSchedule(String doctor_guid, String type) {
		doctorScheduleView.showProgress();
		// The presenter passes itself, so both outcomes come back through its own callbacks.
		doctorScheduleInteractor.getDoctorSchedule(doctor_guid, type, this);
	}
}
