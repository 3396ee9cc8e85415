/*
 * Screen contract for progress display, summary content and request error messages.
 */
package com.health.patient.summary;

public interface SummaryView {
	void showProgress();

	void hideProgress();

	void refreshSummary(String content);
	
	void setHttpException(String content);
}
