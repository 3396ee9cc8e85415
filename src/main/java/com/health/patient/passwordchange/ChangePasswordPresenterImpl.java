/*
 * Shows progress, has the interactor validate the inputs, and turns its callbacks into view calls.
 * Every error path shows the error on the view and then hides progress. The success path only
 * navigates, leaving the view to hide progress itself.
 */
package com.health.patient.passwordchange;

import android.content.Context;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter,
        OnChangePasswordFinishedListener {

    private ChangePasswordInteractor changePasswordInteractor;
    private ChangePasswordView changePasswordView;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView, Context context) {
        this.changePasswordView = changePasswordView;
        // Each presenter owns an interactor built from the given context.
        changePasswordInteractor = new ChangePasswordInteractorImpl(context);
    }

    @Override
    public void validateSetPassword(String username,
                                    String authorityCode, String roleType) {
        changePasswordView.showProgress();
        // The interactor calls back synchronously, so by the time this returns one of the four
        // callbacks below has run.
        changePasswordInteractor.change(username, authorityCode, roleType, this);
    }

    @Override
    public void onUsernameError() {
        changePasswordView.setUsernameError();
        changePasswordView.hideProgress();
    }

    @Override
    public void onAccountTypeError() {
        changePasswordView.setAccountTypeError();
        changePasswordView.hideProgress();
    }

    @Override
    public void onAuthorityCodeError() {
        changePasswordView.setAuthorityCodeError();
        changePasswordView.hideProgress();
    }

    @Override
    public void onSuccess() {
        changePasswordView.navigateToSetPassword();
    }
}
