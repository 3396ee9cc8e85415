/*
 * Contract for requesting a doctor's schedule by guid and type.
 */
package com.evtario.patientbase.doctorschedule;

public interface DoctorSchedulePresenter {

	void getDoctorSchedule(String doctor_guid, String type);
}
