/*
 * Callbacks the presenter drives: progress on and off, then either the detail content or the error
 * text.
 */
package com.evtario.patientbase.appointmentdetail;

public interface GetAppointmentDetailView {
	void showProgress();
	void hideProgress();
	void getAppointmentDetailFinish(String content);
	void setHttpException(String exception);
}
