/*
 * Receives the detail lookup outcome: the raw success body or a failure message.
 */
package com.evtario.patientbase.currentappointmentdetail;

public interface OnGetCurrentAppointmentDetailFinishedListener {
	
	void onGetAppointmentDetailSuccess(String result);
	void onGetAppointmentDetailFailure(String error);
}
