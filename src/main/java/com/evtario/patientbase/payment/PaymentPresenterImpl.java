/*
 * Presenter linking a PaymentView to a PaymentInteractorImpl. pay shows progress and starts the
 * request with this object as the listener. Whichever callback arrives then hides progress and
 * hands the result or the error message to the view, which is held until then.
 */
package com.evtario.patientbase.payment;

import android.content.Context;

public class PaymentPresenterImpl implements PaymentPresenter, OnPaymentFinishedListener {

	private PaymentView paymentView;
	private PaymentInteractor paymentInteractor;
	
	public PaymentPresenterImpl(PaymentView doctorView, Context context) {
		paymentView = doctorView;
        paymentInteractor = new PaymentInteractorImpl(context);
	}

	@Override
	public void onPaymentSuccess(String result) {
		paymentView.hideProgress();
		paymentView.paymentFinish(result);
	}

	@Override
	public void onPaymentFailure(String error) {
		paymentView.hideProgress();
		paymentView.setHttpException(error);
	}

	@Override
	public void pay(String type, String confirm_code, String id, String card_id) {
		paymentView.showProgress();
		paymentInteractor.pay(type, confirm_code, id, card_id, this);
	}



}
