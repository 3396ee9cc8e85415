/*
 * Hooks for the card list screen: progress, raw list response and error message.
 */
package com.health.patient.registrationcard;

public interface RegistrationCardListView {
    void showProgress();

    void hideProgress();

    void dealWithResponse(String result);

    void setHttpException(String errorMsg);
}
