/*
 * Receives the raw response string or the error message from an appointment request.
 */
package com.evtario.mvp.appointment;

public interface OnGetAppointmentListener {

    void onGetAppointmentSuccess(String result);

    void onGetAppointmentFailure(String error);
}
