/*
 * Receives the outcome of a finished appointment fetch: the raw result or a message.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

public interface OnRegisterAppointmentFinishedEndListener {
	public void onGetAppointmentSuccess(String result);
	public void onGetAppointmentFailure(String message);
}
