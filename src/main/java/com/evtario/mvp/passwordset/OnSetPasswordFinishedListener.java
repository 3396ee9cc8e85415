package com.evtario.mvp.passwordset;

/**
 * Outcome callbacks for a password set request; failures carry a numeric type along with the
 * message.
 */
public interface OnSetPasswordFinishedListener {
	void onSuccess(String msg);
	void onUserNameError();
	void onMismatchPasswordError();
	void onPasswordError();
	void onFailure(int type,String msg);
}
