/*
 * Outcome callback for an add request, carrying raw response text or an error message.
 */
package com.health.patient.registrationcard;

public interface OnAddRegistrationCardListener {
    void onAddRegistrationCardSuccess(String result);

    void onAddRegistrationCardFailure(String error);
}
