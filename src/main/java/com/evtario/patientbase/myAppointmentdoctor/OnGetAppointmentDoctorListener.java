package com.evtario.patientbase.myAppointmentdoctor;

/**
 * Receives a doctor list page's raw result or failure message.
 */
public interface OnGetAppointmentDoctorListener {
	public void onGetDoctorListSuccess(String result);
	public void onGetDoctorListFailure(String message);
}
