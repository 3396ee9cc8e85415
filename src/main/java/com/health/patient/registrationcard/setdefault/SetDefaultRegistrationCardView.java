/*
 * Screen contract for the set-default flow: progress control plus delivery of the raw result or
 * the error message.
 */
package com.health.patient.registrationcard.setdefault;

public interface SetDefaultRegistrationCardView {
    void showProgress();
    void hideProgress();
    void dealWithSetDefaultResult(String  result);
    void setHttpException(String  errorMsg);
}
