package com.evtario.mvp.passwordset;

/**
 * Screen operations the password presenter drives: progress, three field errors, a changed notice,
 * and request failures with a type code.
 */
public interface SetPasswordView {
	void showProgress();
	void hideProgress();
	
	void setUserNameError();
	void setMismatchError();
	void setPasswordError();
	
	void setPasswordChanged(String msg);
	void setHttpException(int type,String msg);
}
