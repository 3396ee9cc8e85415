/*
 * Callbacks a screen implements for default-card results, errors and progress display.
 */
package com.evtario.patientbase.getdefaultcard;

public interface GetAppointmentDefaultCardView {
    void getDefaultAppointmentFinish(String content);

    void setHttpException(String message);

    void showProgress();

    void hideProgress();
}
