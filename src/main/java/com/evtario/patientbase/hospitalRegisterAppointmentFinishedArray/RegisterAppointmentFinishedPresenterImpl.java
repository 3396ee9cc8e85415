/*
 * Links a finished-appointment view to its interactor. The load call may show progress and passes
 * this object as the listener. Success and failure both hide progress first, then deliver the raw
 * result or the error text to the view.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

import android.content.Context;

public class RegisterAppointmentFinishedPresenterImpl implements
		RegisterAppointmentFinishedPresenter,
		OnRegisterAppointmentFinishedEndListener {
	private RegisterAppointmentFinishedInteractor cteateAppointmentInteractor;
	private RegisterAppointmentFinishedView createAppointmentView;

	public RegisterAppointmentFinishedPresenterImpl(
			RegisterAppointmentFinishedView doctorView, Context context) {
		this.createAppointmentView = doctorView;
		this.cteateAppointmentInteractor = new RegisterAppointmentFinishedInteractorImpl(
				context);
	}

	@Override
	public void onGetAppointmentSuccess(String result) {
		createAppointmentView.hideProgress();
		createAppointmentView.getAppointmentEnd(result);
	}

	@Override
	public void onGetAppointmentFailure(String error) {
		createAppointmentView.hideProgress();
		createAppointmentView.setHttpException(error);
	}

	@Override
	public void hospitalRegisterAppointmentFinishedArray(boolean isshowprogress) {
		// Skipping showProgress does not skip hideProgress later, so the view gets a hide call
		// even when nothing was shown.
		if (isshowprogress) {
			createAppointmentView.showProgress();
		}
		cteateAppointmentInteractor
				.hospitalRegisterAppointmentFinishedArray(this);
	}

}
