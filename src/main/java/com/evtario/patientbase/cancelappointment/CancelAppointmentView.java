/*
 * Screen hooks the cancellation presenter drives: progress toggling, error text and the response.
 */
package com.evtario.patientbase.cancelappointment;

public interface CancelAppointmentView {

	void showProgress();
	void hideProgress();

	void setHttpException(String error);

	void cancelAppointmentFinish(String data);

}
