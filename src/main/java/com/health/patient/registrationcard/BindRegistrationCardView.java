/*
 * Screen-side hooks for the bind flow: progress, raw result text and error message.
 */
package com.health.patient.registrationcard;

public interface BindRegistrationCardView {
	void showProgress();

    void hideProgress();

    void dealWithBindResult(String result);

    void setHttpException(String errorMsg);
}
