/*
 * Callbacks a schedule screen implements for results, progress and errors.
 */
package com.evtario.patientbase.doctorschedule;

public interface DoctorScheduleView {

	void refreshSchedule(String result);
	
	void showProgress();

	void hideProgress();

	void setHttpException(String error);

}
