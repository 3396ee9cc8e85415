/*
 * Contract for fetching a doctor's schedule and reporting the outcome to a listener.
 */
package com.evtario.patientbase.doctorschedule;

public interface DoctorScheduleInteractor {

	 void getDoctorSchedule(String doctor_guid, String type, OnGetDoctorScheduleFinishedListener listener);

}
