/*
 * Outcome callbacks of input validation: one per error kind, or success.
 */
package com.health.patient.passwordchange;

public interface OnChangePasswordFinishedListener {
    void onUsernameError();

    void onAccountTypeError();

    void onAuthorityCodeError();

    void onSuccess();
}
