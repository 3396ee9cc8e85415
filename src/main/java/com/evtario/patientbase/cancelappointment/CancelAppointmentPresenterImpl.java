/*
 * Connects a cancellation screen to the network interactor. A cancel call shows progress and
 * starts the request with the presenter itself as listener. Whichever result callback arrives
 * hides progress first, then passes the response body or the error message to the view held since
 * construction.
 */
package com.evtario.patientbase.cancelappointment;

import android.content.Context;

public class CancelAppointmentPresenterImpl implements CancelAppointmentPresenter,
	OnCancelAppointmentFinishedListener{

	private CancelAppointmentView createAppointmentView;
	private CancelAppointmentInteractor cteateAppointmentInteractor;
	
	public CancelAppointmentPresenterImpl(CancelAppointmentView doctorView, Context context) {
		this.createAppointmentView = doctorView;
		cteateAppointmentInteractor = new CancelAppointmentInteractorImpl(context);
	}

	@Override
	public void onCancelAppontmentSuccess(String result) {
		createAppointmentView.hideProgress();
		createAppointmentView.cancelAppointmentFinish(result);
	}

	@Override
	public void onCancelAppointmentFailure(String error) {
		createAppointmentView.hideProgress();
		createAppointmentView.setHttpException(error);
	}

	@Override
	public void registerAppointmentCancel(String appointment_guid) {
		createAppointmentView.showProgress();
		cteateAppointmentInteractor
				.registerAppointmentCancel(appointment_guid, 
						CancelAppointmentPresenterImpl.this);

	}

}
