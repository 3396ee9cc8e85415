/*
 * Callbacks the presenter uses to drive progress, success and error display.
 */
package com.health.patient.createAppointment;

public interface AppointmentActionView {
    void showProgress();
    void hideProgress();
    void AppointmentActionEnd(String result);
    void setHttpException(String msg);
}
