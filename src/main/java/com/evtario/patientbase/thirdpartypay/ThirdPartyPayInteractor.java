/*
 * Contract for sending a third-party payment request and reporting its outcome to a listener.
 */
package com.evtario.patientbase.thirdpartypay;

public interface ThirdPartyPayInteractor {

	void thirdPartyPay(String out_trade_no, String resultStatus, String total_fee,
			 OnThirdPartyPayFinishedListener listener);

}
