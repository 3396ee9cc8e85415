/*
 * Callbacks a screen implements for schedule results, errors and progress display.
 */
package com.evtario.patientbase.expertscheduling;

public interface ExpertSchedulingView {
    void refreshExpertScheduling(String content);

    void setHttpException(String message);

    void showProgress();

    void hideProgress();
}
