/*
 * Declares the step that validates account, code and role before a password reset.
 */
package com.health.patient.passwordchange;

public interface ChangePasswordInteractor {
    void change(String username,
                String authorityCode, String roleType, OnChangePasswordFinishedListener listener);
}
