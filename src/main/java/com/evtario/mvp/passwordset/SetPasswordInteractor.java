package com.evtario.mvp.passwordset;

/**
 * Declares password reset, taking the credentials, confirmation, auth code and account type, plus
 * a listener for the result.
 */
public interface SetPasswordInteractor {
	public void reset(String username, String password,String newPassword,String confirmPassword,String authCode,String accountType,OnSetPasswordFinishedListener listener);
}
