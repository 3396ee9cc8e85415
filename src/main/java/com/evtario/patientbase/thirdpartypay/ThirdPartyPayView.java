/*
 * UI operations the third-party payment presenter drives around its request.
 */
package com.evtario.patientbase.thirdpartypay;

public interface ThirdPartyPayView {

	void showProgress();

	void hideProgress();

	void setHttpException(String error);

	void thirdPartyPayFinish(String result);
	
}
