/*
 * UI operations the payment presenter drives around a payment request.
 */
package com.evtario.patientbase.payment;

public interface PaymentView {

	void showProgress();

	void hideProgress();

	void setHttpException(String error);

	void paymentFinish(String result);
	
}
