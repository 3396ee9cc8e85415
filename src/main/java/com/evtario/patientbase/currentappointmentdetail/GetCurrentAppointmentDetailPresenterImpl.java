/*
 * Loads appointment details for a screen. getRegisterAppointmentDetail shows progress and asks the
 * interactor for the record, with the presenter registered as listener. Each callback hides
 * progress and then passes either the raw result string or the error message to the view held from
 * construction onward.
 */
package com.evtario.patientbase.currentappointmentdetail;

import android.content.Context;

public class GetCurrentAppointmentDetailPresenterImpl implements GetCurrentAppointmentDetailPresenter,
	OnGetCurrentAppointmentDetailFinishedListener{

	private GetCurrentAppointmentDetailView getAppointmentDetailView;
	private GetCurrentAppointmentDetailInteractor getAppointmentDetailInteractor;
	
	public GetCurrentAppointmentDetailPresenterImpl(GetCurrentAppointmentDetailView detailView, Context context) {
		this.getAppointmentDetailView = detailView;
		// The interactor is built from the passed Context, which its HTTP helper receives.
		getAppointmentDetailInteractor = new GetCurrentAppointmentDetailInteractorImpl(
				context);
	}

	@Override
	public void onGetAppointmentDetailSuccess(String result) {
		getAppointmentDetailView.hideProgress();
		getAppointmentDetailView.getAppointmentDetailFinish(result);
	}

	@Override
	public void onGetAppointmentDetailFailure(String error) {
		getAppointmentDetailView.hideProgress();
		getAppointmentDetailView.setHttpException(error);
	}

	@Override
	public void getRegisterAppointmentDetail(String appointment_guid,String type) {
		getAppointmentDetailView.showProgress();
		getAppointmentDetailInteractor
				.getAppointmentDetail(appointment_guid, type,
						GetCurrentAppointmentDetailPresenterImpl.this);

	}
}
