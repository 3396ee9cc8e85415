/*
 * Receives the raw result string on success, or the failure message.
 */
package com.evtario.patientbase.doctorscheduletime;

public interface OnGetDoctorScheduleTimeFinishedListener {
    void onGetDoctorScheduleSuccess(String result);

    void onGetDoctorScheduleFailure(String strMsg);
}
