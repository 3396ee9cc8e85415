/*
 * Receives the booking outcome: the raw success body or a failure message.
 */
package com.evtario.patientbase.createappointment;

public interface OnCreateAppointmentFinishedListener {
	
	void onCreateAppontmentSuccess(String result);
	void onCreateAppointmentFailure(String error);
}
