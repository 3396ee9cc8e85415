/*
 * Completion callbacks the interactor uses to report finished-appointment list success or failure.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

public interface OnCurrentAppointmentFinishedEndListener {
    void onGetAppointmentSuccess(String content);
    void onGetAppointmentFailure(String error);
}
