/*
 * Callbacks that carry either the response string or the failure message of a request.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

public interface OnDoctorByAppointmentEndListener {
    void onDoctorByScheduleSuccess(String data);
    void onDoctorByScheduleFailure(String statusMsg);
}
