/*
 * Contract for fetching one page of appointed doctors for a listener.
 */
package com.evtario.patientbase.myAppointmentdoctor;

public interface AppointmentDoctorInteractor {
	public void myAppointmentHospitalDoctorArray(int page_no, int page_size,OnGetAppointmentDoctorListener listener);
}
