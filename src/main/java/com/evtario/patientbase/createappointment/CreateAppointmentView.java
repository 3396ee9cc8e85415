/*
 * Screen hooks for the booking flow: progress toggling, error text and the server response.
 */
package com.evtario.patientbase.createappointment;

public interface CreateAppointmentView {

	void showProgress();
	void hideProgress();

	void setHttpException(String error);

	void createAppointmentFinish(String data);
	

}
