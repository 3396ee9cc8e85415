/*
 * Success and failure callbacks for the schedule-filtered doctor request.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

public interface OnDoctorByNormalEndListener {
    void onDoctorByScheduleSuccess(String data);
    void onDoctorByScheduleFailure(String statusMsg);
}
