/*
 * Contract for sending a payment request and reporting its outcome to a listener.
 */
package com.evtario.patientbase.payment;

public interface PaymentInteractor {

	void pay(String type, String confirm_code, String id, String card_id,
			 OnPaymentFinishedListener listener);

}
