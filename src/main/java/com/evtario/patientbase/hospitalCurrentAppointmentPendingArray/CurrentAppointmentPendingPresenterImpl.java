/*
 * Connects a pending-appointment view to its interactor. A load request may show progress and then
 * starts the fetch with this object as listener. Each outcome hides progress before handing the
 * raw string or error to the view.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

import android.content.Context;

public class CurrentAppointmentPendingPresenterImpl implements
		CurrentAppointmentPendingPresenter,
		OnCurrentAppointmentPendingEndListener {
	private CurrentAppointmentPendingInteractor cteateAppointmentInteractor;
	private CurrentAppointmentPendingView createAppointmentView;

	public CurrentAppointmentPendingPresenterImpl(
			CurrentAppointmentPendingView doctorView, Context context) {
		this.createAppointmentView = doctorView;
		this.cteateAppointmentInteractor = new CurrentAppointmentPendingInteractorImpl(
				context);
	}

	@Override
	public void onGetAppointmentSuccess(String result) {
		createAppointmentView.hideProgress();
		createAppointmentView.getCurrentAppointmentEnd(result);
	}

	@Override
	public void onGetAppointmentFailure(String error) {
		createAppointmentView.hideProgress();
		createAppointmentView.setHttpException(error);
	}

	@Override
	public void hospitalRegisterAppointmentPendingArray(boolean isshowprogress) {
		// When the flag is false, hideProgress still runs on either outcome, so the view must
		// accept hiding a progress indicator it never showed.
		if (isshowprogress) {
			createAppointmentView.showProgress();
		}
		cteateAppointmentInteractor
				.hospitalRegisterAppointmentPendingArray(this);
	}

}
