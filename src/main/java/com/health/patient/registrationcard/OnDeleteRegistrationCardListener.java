/*
 * Outcome callback for a delete request: the raw server response or an error message.
 */
package com.health.patient.registrationcard;

public interface OnDeleteRegistrationCardListener {
	  void onDeleteRegistrationCardSuccess(String result);  
	  void onDeleteRegistrationCardFailure(String error);
}
