/*
 * Connects an AuthorityView to AuthorityInteractorImpl and acts as that interactor's listener
 * itself. Progress is shown before each request and hidden again on a username error or a server
 * failure. On success the result goes to setAuthorized, and this class does not hide progress.
 */
package com.evtario.mvp.authority;

import android.content.Context;

public class AuthorityPresenterImpl implements AuthorityPresenter, OnAuthorityFinishedListener {

    private AuthorityView authorityView;
    private AuthorityInteractor authorityInteractor;

    public AuthorityPresenterImpl(AuthorityView authorityView, Context context) {
        this.authorityView = authorityView;
        authorityInteractor = new AuthorityInteractorImpl(context);
    }

    @Override
    public void retrieveAuthorityCode(String username, String operationType, String roleType) {
        // Shown before authorise because a validation error calls back synchronously and hides it
        // again at once.
        authorityView.showAuthProgress();
        authorityInteractor.authorise(username, operationType, roleType, this);
    }

    @Override
    public void onUsernameError() {
        authorityView.setUsernameError();
        authorityView.hideAuthProgress();
    }

    @Override
    public void onSuccess(String result) {
        authorityView.setAuthorized(result);
    }

    @Override
    public void onFailure(String error) {
        authorityView.setHttpException(error);
        authorityView.hideAuthProgress();
    }
}
