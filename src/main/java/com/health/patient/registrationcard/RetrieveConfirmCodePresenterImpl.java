/*
 * Relays a confirm-code request from a screen to the interactor and routes the outcome back. On
 * success it hides progress and passes the raw response to dealWithConfirmCodeResult. On failure
 * it hides progress and passes the message to setHttpException.
 */
package com.health.patient.registrationcard;

import android.content.Context;

import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;

public class RetrieveConfirmCodePresenterImpl implements RetrieveConfirmCodePresenter,OnSendConfirmCodeListener {

    private RegistrationCardConfirmCodeSendView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public RetrieveConfirmCodePresenterImpl(RegistrationCardConfirmCodeSendView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }

    @Override
    public void onSendConfirmCodeSuccess(String result) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithConfirmCodeResult(result);
    }

    @Override
    public void onSendConfirmCodeFailure(String error) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
    }

	@Override
	public void doRetrieveConfirmCode(String mobile, String operation) {
		// Unlike the card operations, this call passes no user token from shared preferences.
		mRegistrationCardInteractor.doRetrieveConfirmCode(mobile,operation,this);
	}
}
