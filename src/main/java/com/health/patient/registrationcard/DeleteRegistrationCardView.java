/*
 * Hooks a presenter calls during card deletion: progress, raw result and error message.
 */
package com.health.patient.registrationcard;

public interface DeleteRegistrationCardView {
	void showProgress();

    void hideProgress();

    void dealWithDeleteResult(String result);

    void setHttpException(String errorMsg);
}
