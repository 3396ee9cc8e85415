/*
 * Screen callbacks for progress, each validation error, and moving to the set-password step.
 */
package com.health.patient.passwordchange;

public interface ChangePasswordView {
    void showProgress();

    void hideProgress();

    void setUsernameError();

    void setAccountTypeError();

    void setAuthorityCodeError();

    void navigateToSetPassword();
}
