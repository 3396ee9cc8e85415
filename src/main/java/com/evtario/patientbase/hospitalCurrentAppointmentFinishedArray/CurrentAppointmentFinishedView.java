/*
 * Callbacks a screen implements for finished-appointment results, errors and progress display.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

public interface CurrentAppointmentFinishedView {
    void getCurrentAppointmentFinished(String content);

    void setHttpException(String message);

    void showProgress();

    void hideProgress();
}
