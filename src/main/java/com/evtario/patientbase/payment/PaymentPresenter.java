/*
 * Contract for the presenter that starts a payment from its view.
 */
package com.evtario.patientbase.payment;

public interface PaymentPresenter {

	void pay(String type, String confirm_code, String id, String card_id);

}
