/*
 * Outcome callback for a bind request, carrying the raw response or the error text.
 */
package com.health.patient.registrationcard;

public interface OnBindRegistrationCardListener {
	void onBindRegistrationCardSuccess(String result);  
    void onBindRegistrationCardFailure(String error);
}
