/*
 * Presenter that serves as its own interactor's callback for area requests. Each outcome first
 * hides the view's progress, then hands the JSON to refreshArea or the error text to
 * setHttpException.
 */
package com.health.patient.tabsearch;

import android.content.Context;

/**
 * HosAreaPresenterImpl
 */
public class HosAreaPresenterImpl implements HosAreaPresenter,
		OnGetHosAreaListener {
	private HosAreaListView hosAreaView;
	private HosAreaInteractor hosAreaInteractor;

	public HosAreaPresenterImpl(HosAreaListView hosAreaView, Context context) {
		this.hosAreaView = hosAreaView;
		this.hosAreaInteractor = new HosAreaInteractorImpl(context);
	}

	@Override
	public void onGetHosAreaSuccess(String Content) {
		hosAreaView.hideProgress();
		hosAreaView.refreshArea(Content);
	}

	@Override
	public void onGetHosAreaFailure(String error) {
		hosAreaView.hideProgress();
		hosAreaView.setHttpException(error);
	}

	@Override
	public void getAreaArray(String operation, String provinceid) {
		hosAreaInteractor.getAreaArray(operation, provinceid, this);
	}
}
