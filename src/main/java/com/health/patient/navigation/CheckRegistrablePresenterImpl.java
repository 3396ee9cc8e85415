/*
 * Runs the registrability check for a screen. It shows progress, then asks a NavigationInteractor
 * to make the request, passing itself as the listener. The interactor reports back through the two
 * callbacks here. Both callbacks hide progress, then hand the view either the response text or the
 * error message.
 */
package com.health.patient.navigation;

import android.content.Context;

public class CheckRegistrablePresenterImpl implements CheckRegistrablePresenter,
        OnCheckRegistrableListener {
    private CheckRegistrableView mCheckRegistrableView;
    private NavigationInteractor mNavigationInteractor;

    public CheckRegistrablePresenterImpl(CheckRegistrableView checkRegistrableView,
                                         Context context) {
        this.mCheckRegistrableView = checkRegistrableView;
        // Each presenter builds its own interactor from the given context, so the request helper
        // is not shared with other screens.
        mNavigationInteractor = new NavigationInteractorImpl(context);
    }

    @Override
    public void checkRegistrable() {
        mCheckRegistrableView.showProgress();
        // Passing this presenter as listener means exactly one of the callbacks below ends the
        // progress shown just above.
        mNavigationInteractor.checkRegistrable(this);
    }

    @Override
    public void onCheckRegistrableSuccess(String checkRegistrableResult) {
        mCheckRegistrableView.hideProgress();
        mCheckRegistrableView.dealWithCheckRegistrableResult(checkRegistrableResult);
    }

    @Override
    public void onCheckRegistrableFailure(String errorMsg) {
        mCheckRegistrableView.hideProgress();
        mCheckRegistrableView.setHttpException(errorMsg);
    }
}
