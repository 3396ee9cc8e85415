/*
 * Receives the cancellation outcome: the raw success body or a failure message.
 */
package com.evtario.patientbase.cancelappointment;

public interface OnCancelAppointmentFinishedListener {
	
	void onCancelAppontmentSuccess(String result);
	void onCancelAppointmentFailure(String error);
}
