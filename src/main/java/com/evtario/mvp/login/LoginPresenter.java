package com.evtario.mvp.login;

/**
 * The login screen calls this to check credentials and submit them.
 */
public interface LoginPresenter {
	void validateCredentials(String username, String password,String authCode);
}
