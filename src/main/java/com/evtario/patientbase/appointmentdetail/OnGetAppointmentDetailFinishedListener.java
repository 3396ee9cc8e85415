/*
 * Outcome callbacks for a detail request, each carrying the raw response text.
 */
package com.evtario.patientbase.appointmentdetail;

public interface OnGetAppointmentDetailFinishedListener {
	void onGetAppointmentDetailSuccess(String content);
	void onGetAppointmentDetailFailure(String content);
}
