/*
 * Callbacks a screen implements to receive pending registration results and progress state.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

/**
 * 当前挂号
 *
 */
public interface RegisterAppointmentPendingView {
	public void getAppointmentEnd(String result);
	public void setHttpException(String result);
	public void showProgress();
	public void hideProgress();
}
