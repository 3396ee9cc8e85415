/*
 * Requests the time data for a schedule id and reports the outcome to the listener.
 */
package com.evtario.patientbase.doctorscheduletime;

public interface DoctorScheduleTimeInteractor {
    void getDoctorScheduleTime(String scheduleId,OnGetDoctorScheduleTimeFinishedListener listener);

}
