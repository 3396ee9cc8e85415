/*
 * Outcome callback shared by both query variants, by info and by card ID.
 */
package com.health.patient.registrationcard;

public interface OnQueryRegistrationCardListListener {
	  void onQueryRegistrationCardSuccess(String result);  
	  void onQueryRegistrationCardFailure(String error);
}
