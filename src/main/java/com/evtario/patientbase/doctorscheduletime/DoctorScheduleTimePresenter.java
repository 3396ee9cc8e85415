/*
 * Starts loading time data for a schedule id so it can be shown.
 */
package com.evtario.patientbase.doctorscheduletime;

public interface DoctorScheduleTimePresenter {

    void getDoctorScheduleTime(String scheduleId);
}
