/*
 * Result callbacks from the interactor: the raw response on success, the message on failure.
 */
package com.health.patient.appointmentnotice;

public interface OnAppointmentNoticeListener {
    void onGetAppointmentNoticeSuccess(String result);
    void onGetAppointmentNoticeFailure(String error);
}
