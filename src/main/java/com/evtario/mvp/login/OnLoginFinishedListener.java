package com.evtario.mvp.login;

/**
 * Callbacks that carry a login attempt's outcome: success, a field error, or a failure message.
 */
public interface OnLoginFinishedListener {
	void onSuccess(String msg);
	void onUsernameError();
	void onPasswordError();
	
	void onFailure(String msg);
}
