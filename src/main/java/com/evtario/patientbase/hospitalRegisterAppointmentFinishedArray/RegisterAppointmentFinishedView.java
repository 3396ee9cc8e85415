/*
 * Callbacks a screen implements to receive the finished appointment result and progress state.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

public interface RegisterAppointmentFinishedView {
	public void getAppointmentEnd(String result);
	public void setHttpException(String result);
	public void showProgress();
	public void hideProgress();
}
