/*
 * Receives the outcome of a pending appointment fetch: the raw result or a message.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

public interface OnCurrentAppointmentPendingEndListener {
	public void onGetAppointmentSuccess(String result);
	public void onGetAppointmentFailure(String message);
}
