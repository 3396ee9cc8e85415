package com.evtario.mvp.passwordset;

/**
 * The password screen calls this to submit a password change.
 */
public interface SetPasswordPresenter {
	void resetPassword(String username, String password,String newPassword,String confirmPassword,String authCode,String accountType);
}
