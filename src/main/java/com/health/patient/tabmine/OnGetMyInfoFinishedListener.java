/*
 * Callback pair reporting the patient-info result text or failure message.
 */
package com.health.patient.tabmine;

public interface OnGetMyInfoFinishedListener {
	void onGetMyInfoSuccess(String Content);
	void onGetMyInfoFailure(String Content);
}
