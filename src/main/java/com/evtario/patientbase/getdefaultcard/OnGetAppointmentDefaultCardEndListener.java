/*
 * Completion callbacks the interactor uses to report default-card success or failure.
 */
package com.evtario.patientbase.getdefaultcard;

public interface OnGetAppointmentDefaultCardEndListener {
    void onDefaultAppointmentSuccess(String content);
    void onDefaultAppointmentFailure(String error);
}
