/*
 * Hooks for the query screen: progress, raw query result and error message.
 */
package com.health.patient.registrationcard;

public interface QueryRegistrationCardView {
	void showProgress();

    void hideProgress();

    void dealWithQueryResult(String result);

    void setHttpException(String errorMsg);
}
