/*
 * Callback through which a third-party payment request reports its outcome.
 */
package com.evtario.patientbase.thirdpartypay;

public interface OnThirdPartyPayFinishedListener {

	void onThirdPartyPaySuccess(String result);

	void onThirdPartyPayFailure(String error);
	
}
