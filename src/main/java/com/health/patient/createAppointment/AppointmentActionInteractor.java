/*
 * Contract for sending an appointment status request and reporting its outcome to a listener.
 */
package com.health.patient.createAppointment;

public interface AppointmentActionInteractor {
    void updateAppointmentStatus(String appointment_guid, String doctor_guid, String patient_guid, String event, String address, String time, String memo,  String operation, final OnAppointmentActionFinishedListener listener);
}
