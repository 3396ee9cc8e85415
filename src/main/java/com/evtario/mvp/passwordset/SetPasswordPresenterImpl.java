/*
 * Joins a SetPasswordView to a SetPasswordInteractorImpl that it creates itself. It shows progress
 * before each reset and acts as the listener, turning each callback into one view method plus
 * hiding progress.
 */
package com.evtario.mvp.passwordset;

import android.content.Context;

public class SetPasswordPresenterImpl implements SetPasswordPresenter,OnSetPasswordFinishedListener{

	private SetPasswordView setPasswordView;
	private SetPasswordInteractor setPasswordInteractor;
	
	public SetPasswordPresenterImpl(SetPasswordView setPasswordView,Context context){
		this.setPasswordView=setPasswordView;
		this.setPasswordInteractor=new SetPasswordInteractorImpl(context);
	}
	@Override
	public void resetPassword(String username, String password,String newPassword,String confirmPassword,String authCode,String accountType) {

		// Shown first because an empty accountType calls back synchronously from inside reset()
		// and hides progress again.
		setPasswordView.showProgress();
		setPasswordInteractor.reset(username, password,newPassword,confirmPassword,authCode,accountType, this);
	}

	@Override
	public void onUserNameError() {
		setPasswordView.setUserNameError();
		setPasswordView.hideProgress();
	}
	@Override
	public void onMismatchPasswordError() {
		setPasswordView.setMismatchError();
		setPasswordView.hideProgress();
	}
	@Override
	public void onPasswordError() {
		setPasswordView.setPasswordError();
		setPasswordView.hideProgress();
	}

	@Override
	public void onSuccess(String msg) {
		// Unlike login success, progress is hidden here before the view learns that the password
		// changed.
		setPasswordView.hideProgress();
		setPasswordView.setPasswordChanged(msg);
	}
	@Override
	public void onFailure(int type,String msg) {
		// The failure type reaches the view unchanged, together with the message.
		setPasswordView.setHttpException(type, msg);
		setPasswordView.hideProgress();
	}

}
