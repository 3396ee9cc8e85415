/*
 * Callbacks a screen implements to receive the pending appointment result and progress state.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

/**
 * 当前挂号
 *
 */
public interface CurrentAppointmentPendingView {
	public void getCurrentAppointmentEnd(String result);
	public void setHttpException(String result);
	public void showProgress();
	public void hideProgress();
}
