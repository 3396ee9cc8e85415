/*
 * Receives a schedule request's raw result string or error message.
 */
package com.evtario.patientbase.doctorschedule;

public interface OnGetDoctorScheduleFinishedListener {

	void onGetDoctorScheduleSuccess(String result);
	void onGetDoctorScheduleFailure(String error);

}
