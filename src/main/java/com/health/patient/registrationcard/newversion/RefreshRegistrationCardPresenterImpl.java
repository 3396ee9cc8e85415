/*
 * Connects a refresh screen to the interactor. refreshRegistrationCard forwards the id_card with
 * this object as the listener. The reply comes back through onRefreshRegistrationCardSuccess or
 * onRefreshRegistrationCardFailure, each of which hides progress before handing over the response
 * or the error.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.patient.registrationcard.RegistrationCardInteractor;

public class RefreshRegistrationCardPresenterImpl implements RefreshRegistrationCardPresenter,
    OnRefreshRegistrationCardListener{
	private RefreshRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public RefreshRegistrationCardPresenterImpl(RefreshRegistrationCardView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        // The interactor class needs no import here because it lives in this same package.
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }
    
    @Override
    public void refreshRegistrationCard(String id_card) {
    	mRegistrationCardInteractor.refreshRegistrationCard(id_card,this);
    }

	@Override
	public void onRefreshRegistrationCardSuccess(String result) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithRefreshResult(result);
	}

	@Override
	public void onRefreshRegistrationCardFailure(String error) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
	}
}
