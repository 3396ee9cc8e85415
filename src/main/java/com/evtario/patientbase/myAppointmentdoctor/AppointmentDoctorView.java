package com.evtario.patientbase.myAppointmentdoctor;

/**
 * Callbacks a screen implements for doctor list results and progress.
 */
public interface AppointmentDoctorView {
	public void refreshDcotors(String result);
	public void setHttpException(String result);
	public void showProgress();
	public void hideProgress();
}
