/*
 * Callback the presenter uses to display a fetched notice, receiving the raw response string.
 */
package com.health.patient.appointmentnotice;

public interface AppointmentNoticeView {
    void showAppointmentNoticeDialog(String result);
}
