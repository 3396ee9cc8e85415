/*
 * Presenter linking a ThirdPartyPayView to a ThirdPartyPayInteractorImpl. thirdPartyPay shows
 * progress and sends the request with this object as the listener. Whichever callback arrives
 * first hides progress, then shows either the result or the error message on the view.
 */
package com.evtario.patientbase.thirdpartypay;

import android.content.Context;

public class ThirdPartyPayPresenterImpl implements ThirdPartyPayPresenter, OnThirdPartyPayFinishedListener {

	private ThirdPartyPayView paymentView;
	private ThirdPartyPayInteractor paymentInteractor;
	
	public ThirdPartyPayPresenterImpl(ThirdPartyPayView doctorView, Context context) {
		paymentView = doctorView;
		paymentInteractor = new ThirdPartyPayInteractorImpl(context);
	}

	@Override
	public void onThirdPartyPaySuccess(String result) {
		paymentView.hideProgress();
		paymentView.thirdPartyPayFinish(result);
	}

	@Override
	public void onThirdPartyPayFailure(String error) {
		paymentView.hideProgress();
		paymentView.setHttpException(error);
	}

	@Override
	public void thirdPartyPay(String out_trade_no, String resultStatus,
			String total_fee) {
		paymentView.showProgress();
		paymentInteractor.thirdPartyPay(out_trade_no, resultStatus,
				total_fee, this);
	}

}
