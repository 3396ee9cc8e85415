/*
 * Connects a schedule view to its interactor. A request first shows progress, then delegates with
 * this presenter as the listener, and either callback hides progress before handing the content or
 * error message to the view.
 */
package com.evtario.patientbase.expertscheduling;

import android.content.Context;

public class ExpertSchedulingPresenterImpl implements ExpertSchedulingPresenter, OnGetExpertSchedulingFinishedListener {
    private ExpertSchedulingView mineView;
    private ExpertSchedulingInteractor mineInteractor;

    public ExpertSchedulingPresenterImpl(ExpertSchedulingView mineView, Context context) {
        this.mineView = mineView;
        // Each presenter builds its own interactor, and so its own request helper, from the given
        // context.
        this.mineInteractor = new ExpertSchedulingInteractorImpl(context);
    }

    @Override
    public void getExperScheduling(String department_guid) {
        mineView.showProgress();
        mineInteractor.getExperScheduling(department_guid,this);
    }

    @Override
    public void onGetExpertSchedulingSuccess(String content) {
        mineView.hideProgress();
        mineView.refreshExpertScheduling(content);
    }

    @Override
    public void onGetExpertSchedulingFailure(String message) {
        mineView.hideProgress();
        mineView.setHttpException(message);
    }
}
