/*
 * Entry point a screen calls to load a page of appointed doctors.
 */
package com.evtario.patientbase.myAppointmentdoctor;

public interface AppointmentDoctorPresenter {
	public void myAppointmentHospitalDoctorArray(int page_no, int page_size,boolean isshowProgress);
}
