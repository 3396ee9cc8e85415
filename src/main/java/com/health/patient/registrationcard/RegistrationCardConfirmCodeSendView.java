/*
 * Hooks for the confirm-code request: progress, raw send result and error message.
 */
package com.health.patient.registrationcard;

public interface RegistrationCardConfirmCodeSendView {
    void showProgress();

    void hideProgress();

    void dealWithConfirmCodeResult(String result);

    void setHttpException(String errorMsg);
}
