/*
 * Connects a view to the getOutTradeNo interactor. A request shows progress and delegates with
 * this presenter as the listener, and each outcome hides progress before handing over the content
 * or error.
 */
package com.evtario.patientbase.getouttradeno;

import android.content.Context;

public class GetOutTradeNoPresenterImpl implements GetOutTradeNoPresenter, OnGetOutTradeNoFinishedListener {
    private GetOutTradeNoView paymentView;
    private GetOutTradeNoInteractor paymentInteractor;

    public GetOutTradeNoPresenterImpl(GetOutTradeNoView doctorView, Context context) {
        this.paymentView = doctorView;
        // Built from the constructor's context, one interactor per presenter.
        paymentInteractor = new GetOutTradeNoInteractorImpl(context);
    }

    @Override
    public void onGetOutTradeNoSuccess(String content) {
        paymentView.hideProgress();
        paymentView.getOutTradeNoFinish(content);
    }

    @Override
    public void onGetOutTradeNoFailure(String error) {
        paymentView.hideProgress();
        // Failures go to the view's setTradeHttpException, its only error callback.
        paymentView.setTradeHttpException(error);
    }

    @Override
    public void getOutTradeNo(String platform, String src_type, String src_id, String card_id) {
        paymentView.showProgress();
        paymentInteractor.getOutTradeNo(platform,src_type,src_id, card_id,this);
    }

}
