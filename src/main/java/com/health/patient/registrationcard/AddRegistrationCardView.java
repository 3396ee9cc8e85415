/*
 * Callbacks a presenter drives to show progress and report an add outcome or an error.
 */
package com.health.patient.registrationcard;

public interface AddRegistrationCardView {
    void showProgress();

    void hideProgress();

    void dealWithAddResult(String result);

    void setHttpException(String errorMsg);
}
