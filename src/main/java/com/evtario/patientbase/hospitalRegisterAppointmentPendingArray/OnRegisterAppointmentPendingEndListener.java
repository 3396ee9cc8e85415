/*
 * Receives the outcome of a pending registration fetch: the raw result or a message.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

public interface OnRegisterAppointmentPendingEndListener {
	public void onGetAppointmentSuccess(String result);
	public void onGetAppointmentFailure(String message);
}
