/*
 * Outcome callback for a refresh request: the raw response or an error message.
 */
package com.health.patient.registrationcard.newversion;

public interface OnRefreshRegistrationCardListener {
  void onRefreshRegistrationCardSuccess(String result);  
  void onRefreshRegistrationCardFailure(String error);
}
