/*
 * Presenter that loads the user's default registration card. It asks
 * DefaultRegistrationInteractorImpl and receives the result back as its listener. On either
 * outcome it hides the view's progress and then hands over the raw response or the error message.
 * It keeps no state beyond the view and the interactor.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

public class DefaultRegistrationCardImpl implements DefaultRegistrationCardPresenter, OnDefaultRegistrationCardListener{

    private DefaultRegistrationCardView mDefaultRegistrationCardView;
    private DefaultRegistrationInteractor mDefaultRegistrationInteractor;
    public DefaultRegistrationCardImpl(Context context, DefaultRegistrationCardView view){
        mDefaultRegistrationCardView = view;
        mDefaultRegistrationInteractor = new DefaultRegistrationInteractorImpl(context);
    }
    @Override
    public void getDefaultRegistrationCard() {
        mDefaultRegistrationInteractor.getDefaultRegistration(this);
    }

    @Override
    public void onDefaultRegistrationCardSuccess(String result) {
        mDefaultRegistrationCardView.hideProgress();
        mDefaultRegistrationCardView.refreshDefaultRegistrationCardSuccess(result);
    }

    @Override
    public void onDefaultRegistrationCardFailure(String error) {
        mDefaultRegistrationCardView.hideProgress();
        mDefaultRegistrationCardView.refreshDefaultRegistrationCardFailure(error);
    }
}
