/*
 * Presenter that passes itself to the interactor as the callback. On success or failure it hides
 * the view's progress before showing the info or the error message.
 */
package com.health.patient.tabmine;

import android.content.Context;

/**
 * MinePresenterImpl
 */
public class MinePresenterImpl implements MinePresenter, OnGetMyInfoFinishedListener {
	private MineView mineView;
	private MineInteractor mineInteractor;

	/**
	 * The interactor is always built here from the context.
	 */
	public MinePresenterImpl(MineView mineView, Context context) {
		this.mineView = mineView;
		this.mineInteractor = new MineInteractorImpl( context);
	}

	@Override
	public void onGetMyInfoSuccess(String Content) {
		mineView.hideProgress();
		mineView.refreshMyInfo(Content);
	}

	@Override
	public void onGetMyInfoFailure(String error) {
		mineView.hideProgress();
		mineView.setHttpException(error);
	}

	@Override
	public void getPatient(String patientid) {
		mineInteractor.getPatient(patientid,this);
	}

}
