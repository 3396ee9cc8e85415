/*
 * Connects an UpdateInfoView to an UpdateInfoInteractorImpl built from the given context.
 * updateUser shows progress and starts the request, with this presenter acting as the interactor's
 * listener. Both outcomes hide progress before passing the server text or the error text to the
 * view.
 */
package com.health.patient.minedetail;

import android.content.Context;

public class UpdateInfoPresenterImpl implements UpdateInfoPresenter, OnUpdateInfoFinishedListener {
    private UpdateInfoView updateView;
    private UpdateInfoInteractor updateInteractor;

    public UpdateInfoPresenterImpl(UpdateInfoView updateView, Context context) {
        this.updateView = updateView;
        updateInteractor = new UpdateInfoInteractorImpl(context);
    }

    @Override
    public void onUpdateInfoSuccess(String result) {

        // Progress is hidden before updateInfoFinish, so the view's result handling starts with
        // the loading view already dismissed.
        updateView.hideProgress();
        updateView.updateInfoFinish(result);
    }

    @Override
    public void onUpdateInfoFailure(String error) {

        updateView.hideProgress();
        updateView.setHttpException(error);
    }

    @Override
    public void updateUser(String operation_type, String name, String id_card,
                           String avatar, String birthdate, String gender) {

        // Progress is shown here on every call, in addition to anything the caller shows
        // beforehand.
        updateView.showProgress();
        updateInteractor.updateUser(operation_type, name, id_card,
                avatar, birthdate, gender, this);
    }
}
