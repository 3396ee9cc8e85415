/*
 * Declares the one login operation, which reports its outcome through the given listener.
 */
package com.evtario.mvp.login;

public interface LoginInteractor {
	public void login(String username,String password,String authCode,OnLoginFinishedListener listener);
}
