/*
 * Screen contract for progress display, patient info content and request errors.
 */
package com.health.patient.tabmine;

public interface MineView {
	void showProgress();

	void hideProgress();

	void refreshMyInfo(String content);
	
	void setHttpException(String content);
}
