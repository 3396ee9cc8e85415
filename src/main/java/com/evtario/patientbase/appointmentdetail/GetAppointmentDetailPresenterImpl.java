/*
 * Links the detail view to the interactor. A request first shows progress, then hands off to the
 * interactor with this presenter as the listener. Whichever callback arrives hides progress and
 * gives the raw content to the view, either as the detail or as the error text.
 */
package com.evtario.patientbase.appointmentdetail;

import android.content.Context;

public class GetAppointmentDetailPresenterImpl implements GetAppointmentDetailPresenter,
		OnGetAppointmentDetailFinishedListener {
	private GetAppointmentDetailView getAppointmentDetailView;
	private GetAppointmentDetailInteractor getAppointmentDetailInteractor;

	public GetAppointmentDetailPresenterImpl(GetAppointmentDetailView detailView, Context context) {
		getAppointmentDetailView = detailView;
		// Each presenter creates its own interactor from the given context, so requests never
		// share a helper across presenters.
		getAppointmentDetailInteractor = new GetAppointmentDetailInteractorImpl(context);
	}

	@Override
	public void getRegisterAppointmentDetail(String appointment_guid) {
		getAppointmentDetailView.showProgress();
		getAppointmentDetailInteractor.getAppointmentDetail(appointment_guid, this);
	}

	@Override
	public void onGetAppointmentDetailSuccess(String content) {
		getAppointmentDetailView.hideProgress();
		getAppointmentDetailView.getAppointmentDetailFinish(content);
	}

	@Override
	public void onGetAppointmentDetailFailure(String content) {
		getAppointmentDetailView.hideProgress();
		getAppointmentDetailView.setHttpException(content);
	}

}
