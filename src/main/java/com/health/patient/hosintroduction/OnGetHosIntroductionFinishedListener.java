/*
 * Callback for the result of a hospital introduction request.
 */
package com.health.patient.hosintroduction;

public interface OnGetHosIntroductionFinishedListener {

    void onGetIntroductionSuccess(String result);

    void onGetIntroductionFailure(String error);
}
