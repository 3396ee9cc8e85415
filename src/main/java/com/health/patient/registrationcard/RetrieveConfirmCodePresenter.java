/*
 * Requests a confirm code for a mobile number and an operation string.
 */
package com.health.patient.registrationcard;

public interface RetrieveConfirmCodePresenter {
    void doRetrieveConfirmCode(String mobile, String operation);
}
