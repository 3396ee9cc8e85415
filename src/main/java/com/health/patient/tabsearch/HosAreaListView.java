/*
 * Screen contract for progress display, area JSON and request error text.
 */
package com.health.patient.tabsearch;

public interface HosAreaListView {
	void showProgress();

	void hideProgress();

	void refreshArea(String json);
	
	void setHttpException(String json);
}
