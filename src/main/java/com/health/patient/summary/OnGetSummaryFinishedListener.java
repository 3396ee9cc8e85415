/*
 * Callback pair through which a summary request reports its result text or failure message.
 */
package com.health.patient.summary;

public interface OnGetSummaryFinishedListener {
	void onGetSummarySuccess(String Content);
	void onGetSummaryFailure(String Content);
}
