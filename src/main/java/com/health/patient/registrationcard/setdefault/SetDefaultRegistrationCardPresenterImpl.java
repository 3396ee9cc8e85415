/*
 * Connects the set-default screen to a registration card interactor. setDefaultRegistrationCard
 * hands the card id to the interactor and passes this object as the listener, and the interactor
 * later answers through one of the two listener methods. Both callbacks hide the view's progress
 * first, then forward the raw result or the error text. This class never calls showProgress, so
 * the caller must show progress before starting a request.
 */
package com.health.patient.registrationcard.setdefault;

import android.content.Context;

import com.health.patient.registrationcard.RegistrationCardInteractor;
import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;

public class SetDefaultRegistrationCardPresenterImpl implements SetDefaultRegistrationCardPresenter, OnSetDefaultRegistrationCardListener {

    private SetDefaultRegistrationCardView mRegistrationCardView;
    private RegistrationCardInteractor mRegistrationCardInteractor;

    public SetDefaultRegistrationCardPresenterImpl(SetDefaultRegistrationCardView registrationCardView, Context context) {
        this.mRegistrationCardView = registrationCardView;
        // The interactor is built from the given context, so each presenter owns its own instance.
        this.mRegistrationCardInteractor = new RegistrationCardInteractorImpl(context);
    }

    @Override
    public void setDefaultRegistrationCard(String card_id) {
        mRegistrationCardInteractor.setDefaultRegistrationCard(card_id,this);
    }

    @Override
    public void onSetDefaultRegistrationCardSuccess(String result) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.dealWithSetDefaultResult(result);
    }

    @Override
    public void onSetDefaultRegistrationCardFailure(String error) {
        mRegistrationCardView.hideProgress();
        mRegistrationCardView.setHttpException(error);

    }


}
