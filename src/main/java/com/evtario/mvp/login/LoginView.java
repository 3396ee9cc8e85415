package com.evtario.mvp.login;

/**
 * Screen operations the login presenter drives: progress, field errors, navigation and request
 * failures.
 */
public interface LoginView {
	void showProgress();
	void hideProgress();
	
	void setUsernameError();
	void setPasswordError();
	
	void navigateToHome(String msg);
	void setHttpException(String msg);
}
