/*
 * Contract for loading a doctor's details and reporting back through a listener.
 */
package com.health.patient.doctordetail;

public interface DoctorDetailInteractor {
	public void getDoctor(String operation, String doctor_guid,OnGetDoctorInfoFinishedListener listener);
}
