/*
 * Completion callbacks the interactor uses to report schedule success or failure.
 */
package com.evtario.patientbase.expertscheduling;

public interface OnGetExpertSchedulingFinishedListener {
    void onGetExpertSchedulingSuccess(String content);
    void onGetExpertSchedulingFailure(String error);
}
