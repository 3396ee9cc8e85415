/*
 * Contract for fetching an appointment notice of a given type, with the result reported through a
 * listener.
 */
package com.health.patient.appointmentnotice;

public interface AppointmentNoticeInteractor {
    void getAppointmentNotice(String type, OnAppointmentNoticeListener listener);
}
