/*
 * Contract for the presenter that starts a third-party payment from its view.
 */
package com.evtario.patientbase.thirdpartypay;

public interface ThirdPartyPayPresenter {

	void thirdPartyPay(String out_trade_no, String resultStatus, String total_fee);

}
