/*
 * Links HosIntroductionView to HosIntroductionInteractorImpl. It forwards the request and acts as
 * the interactor's listener itself. Each result hides progress first and then passes the raw
 * response or the error text on to the view.
 */
package com.health.patient.hosintroduction;

import android.content.Context;

public class HosIntroductionPresenterImpl implements HosIntroductionPresenter, OnGetHosIntroductionFinishedListener {
    private HosIntroductionView introductionView;
    private HosIntroductionInteractor introductionInteractor;

    public HosIntroductionPresenterImpl(HosIntroductionView introductionView , Context context) {
        this.introductionView = introductionView;
        introductionInteractor = new HosIntroductionInteractorImpl(context);
    }

    @Override
    public void getHosIntroduction(String hospital_guid) {
        // The presenter passes itself as the listener, so the outcome comes back through the two
        // callbacks below.
        introductionInteractor.getHosIntroduction(hospital_guid, this);
    }

    @Override
    public void onGetIntroductionSuccess(String result) {
        introductionView.hideProgress();
        introductionView.refreshIntroduction(result);

    }

    @Override
    public void onGetIntroductionFailure(String error) {
        introductionView.hideProgress();
        introductionView.setHttpException(error);
    }
}
