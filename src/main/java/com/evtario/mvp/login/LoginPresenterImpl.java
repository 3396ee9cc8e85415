/*
 * Joins a LoginView to a LoginInteractorImpl that it creates itself. It shows progress, starts the
 * login and acts as the listener, so each outcome comes back here and becomes a view update.
 */
package com.evtario.mvp.login;

import android.content.Context;

public class LoginPresenterImpl implements LoginPresenter,OnLoginFinishedListener{

	private LoginView loginView;
	private LoginInteractor loginInteractor;
	
	public LoginPresenterImpl(LoginView loginView,Context context){
		this.loginView=loginView;
		this.loginInteractor=new LoginInteractorImpl(context);
	}
	@Override
	public void validateCredentials(String username, String password,String authCode) {

		// Progress is shown before login because input errors call back synchronously from inside
		// login() and hide it again.
		loginView.showProgress();
		loginInteractor.login(username, password,authCode, this);
	}

	@Override
	public void onUsernameError() {
		loginView.setUsernameError();
		loginView.hideProgress();
	}

	@Override
	public void onPasswordError() {
		loginView.setPasswordError();
		loginView.hideProgress();
	}

	@Override
	public void onSuccess(String msg) {
		
		// Progress is not hidden on success; the view only receives the navigation call.
		loginView.navigateToHome(msg);
	}
	@Override
	public void onFailure(String msg) {
		loginView.setHttpException(msg);
		loginView.hideProgress();
	}

}
