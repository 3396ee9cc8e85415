/*
 * Presenter that links a summary view to its own summary interactor and passes itself to that
 * interactor as the callback. On either outcome it hides the view's progress first, then shows the
 * content or the error message.
 */
package com.health.patient.summary;

import android.content.Context;

/**
 * SummaryPresenterImpl
 */
public class SummaryPresenterImpl implements SummaryPresenter, OnGetSummaryFinishedListener {
	private SummaryView summaryView;
	private SummaryInteractor summaryInteractor;

	public SummaryPresenterImpl(SummaryView summaryView, Context context) {
		this.summaryView = summaryView;
		this.summaryInteractor = new SummaryInteractorImpl(context);
	}

	@Override
	public void onGetSummarySuccess(String Content) {
		summaryView.hideProgress();
		summaryView.refreshSummary(Content);
	}

	@Override
	public void onGetSummaryFailure(String error) {
		summaryView.hideProgress();
		summaryView.setHttpException(error);
	}

	@Override
	public void getPatientFirstPage(String hospital_guid) {
		summaryInteractor.getPatientFirstPage(hospital_guid, this);
	}

}
