/*
 * Callback through which a payment request reports its success or failure.
 */
package com.evtario.patientbase.payment;

public interface OnPaymentFinishedListener {

	void onPaymentSuccess(String result);

	void onPaymentFailure(String error);
	
}
