package com.health.patient.tabsearch;

/**
 * Exactly one of these is called per request.
 */
public interface OnGetHosAreaListener {
	void onGetHosAreaSuccess(String Content);

	void onGetHosAreaFailure(String Content);
}
