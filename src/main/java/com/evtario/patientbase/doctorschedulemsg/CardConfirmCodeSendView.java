/*
 * Callbacks a screen implements for confirmation-code results, progress and errors.
 */
package com.evtario.patientbase.doctorschedulemsg;

public interface CardConfirmCodeSendView {

	void confirmCodeSendFinish(String result);
	
	void showProgress();

	void hideProgress();

	void setHttpException(String error);

}
