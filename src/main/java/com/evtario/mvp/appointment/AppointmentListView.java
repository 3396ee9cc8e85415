package com.evtario.mvp.appointment;

/**
 * Callbacks a screen implements to show loading state, appointment results and request errors.
 */
public interface AppointmentListView {
    void showProgress();

    void hideProgress();

    void refreshAppointment(String result);

    void setHttpException(String error);
}
