/*
 * Entry point the view calls to request a notice of a given type.
 */
package com.health.patient.appointmentnotice;

public interface AppointmentNoticePresenter {
    void getAppointmentNotice(String type);
}
