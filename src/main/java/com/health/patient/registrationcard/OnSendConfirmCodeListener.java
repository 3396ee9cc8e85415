/*
 * Outcome callback for requesting a confirm code: the raw response or an error message.
 */
package com.health.patient.registrationcard;

public interface OnSendConfirmCodeListener {
	  void onSendConfirmCodeSuccess(String result);  
	  void onSendConfirmCodeFailure(String error);
}
