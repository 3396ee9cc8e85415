/*
 * Declares validation of the reset inputs before moving to the set-password step.
 */
package com.health.patient.passwordchange;

public interface ChangePasswordPresenter {
    void validateSetPassword(String username,
                             String authorityCode, String roleType);
}
