/*
 * Connects a bind screen to the shared interactor. bindRegistrationCard forwards both arguments
 * with this object as the listener. The interactor later calls back onBindRegistrationCardSuccess
 * or onBindRegistrationCardFailure. Each callback hides progress first, then hands the raw
 * response string or the error message to the view.
 */
package com.health.patient.registrationcard;

import android.content.Context;

import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;

public class BindRegistrationCardPresenterImpl implements BindRegistrationCardPresenter,
    OnBindRegistrationCardListener{
	private BindRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public BindRegistrationCardPresenterImpl(BindRegistrationCardView registrationCardView,Context context) {
        this.mRegistrationCardView = registrationCardView;
        // Each presenter builds its own interactor, so it gets its own request helper created from
        // this Context.
        mRegistrationCardInteractor= new RegistrationCardInteractorImpl(context);
    }
    
    @Override
    public void bindRegistrationCard(String id_card, String card_no) {
    	mRegistrationCardInteractor.bindRegistrationCard(id_card,card_no,this);
    }

	@Override
	public void onBindRegistrationCardSuccess(String result) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithBindResult(result);
	}

	@Override
	public void onBindRegistrationCardFailure(String error) {
		mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);
	}
}
