/*
 * Loads the card list for a list screen. getRegistrationCardArray asks the interactor, which sends
 * the current user token, and this object receives the outcome. On success the view gets
 * hideProgress, then the raw response in dealWithResponse. On failure it gets hideProgress, then
 * setHttpException with the message.
 */
package com.health.patient.registrationcard.newversion;

import android.content.Context;

import com.health.patient.registrationcard.OnGetRegistrationCardListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;
import com.health.patient.registrationcard.RegistrationCardListView;
import com.health.patient.registrationcard.RegistrationCardPresenter;

public class RegistrationCardPresenterImpl implements RegistrationCardPresenter,
    OnGetRegistrationCardListener{
	private RegistrationCardListView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public RegistrationCardPresenterImpl(RegistrationCardListView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }

	@Override
	public void onGetRegistrationCardSuccess(String result) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithResponse(result);
	}

	@Override
	public void onGetRegistrationCardFailure(String error) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
	}

	@Override
	public void getRegistrationCardArray() {
		// Takes no arguments; which user's cards come back depends on the token the interactor
		// reads at request time.
		mRegistrationCardInteractor.getRegistrationCardArray(this);
	}
}
