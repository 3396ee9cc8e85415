/*
 * Receives the raw success body or the failure message of an appointment request.
 */
package com.health.patient.createAppointment;

public interface OnAppointmentActionFinishedListener {
    void onUpdateAppointmentStatusDatSuccess(String result);
    void onUpdateAppointmentStatusFailure(String msg);
}
