/*
 * Outcome callback for loading the card list: the raw response or the error text.
 */
package com.health.patient.registrationcard;

public interface OnGetRegistrationCardListener {
	  void onGetRegistrationCardSuccess(String result);  
	  void onGetRegistrationCardFailure(String error);
}
