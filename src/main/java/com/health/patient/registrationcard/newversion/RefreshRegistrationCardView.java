/*
 * Hooks for the refresh flow: progress, raw refresh result and error message.
 */
package com.health.patient.registrationcard.newversion;

public interface RefreshRegistrationCardView {
	void showProgress();

    void hideProgress();

    void dealWithRefreshResult(String result);

    void setHttpException(String errorMsg);
}
