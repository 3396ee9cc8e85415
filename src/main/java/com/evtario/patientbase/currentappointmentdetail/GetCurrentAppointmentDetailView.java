/*
 * Screen hooks for the detail flow: progress toggling, error text and the fetched record.
 */
package com.evtario.patientbase.currentappointmentdetail;

public interface GetCurrentAppointmentDetailView {

	void showProgress();
	void hideProgress();

	void setHttpException(String error);

	void getAppointmentDetailFinish(String data);
	

}
