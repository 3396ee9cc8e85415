/*
 * Presenter-side entry point that starts an appointment status request from the screen's values.
 */
package com.health.patient.createAppointment;

public interface AppointmentActionPresenter {
    void updateAppointmentStatus(String appointment_guid, String doctor_guid, String patient_guid, String event, String address, String time, String memo, String operation);
}
