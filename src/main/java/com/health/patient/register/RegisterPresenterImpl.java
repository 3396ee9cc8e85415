/*
 * Sits between RegisterView and its own RegisterInteractorImpl. Each request shows progress first.
 * Every callback hides it except onSuccess, which hands the raw response to the view and leaves
 * progress to it.
 */
package com.health.patient.register;

import android.content.Context;

public class RegisterPresenterImpl implements RegisterPresenter, OnRegisterFinishedListener {

    private RegisterView registerView;
    private RegisterInteractor registerInteractor;

    public RegisterPresenterImpl(RegisterView registerView, Context context) {
        this.registerView = registerView;
        this.registerInteractor = new RegisterInteractorImpl(context);
    }

    @Override
    public void registerCredentials(String username, String password, String authorityCode, String roleType, String referral) {
        registerView.showProgress();
        // The interactor takes referral before roleType, the reverse of this method's order.
        registerInteractor.register(username, password, authorityCode, referral,
                roleType, this);
    }

    @Override
    public void fetchRegisterProtocol(String roleType) {
        registerView.showProgress();
        registerInteractor.fetchRegisterProtocol(roleType, this);
    }

    @Override
    public void onProtocolFetch(String url) {
        registerView.hideProgress();
        registerView.showRegisterProtocol(url);
    }

    @Override
    public void onUsernameError() {
        // Only hides progress, because the interactor already showed a toast for this error.
        registerView.hideProgress();
    }

    @Override
    public void onPasswordError() {
        registerView.hideProgress();
    }

    @Override
    public void onAccountTypeError() {
        registerView.setAccountTypeError();
        registerView.hideProgress();
    }

    @Override
    public void onAuthorityCodeError() {
        registerView.setAuthorityCodeError();
        registerView.hideProgress();
    }

    @Override
    public void onSuccess(String result) {
        // Progress stays up; RegisterActivity hides it once the account has been stored.
        registerView.setRegisterResult(result);
    }

    @Override
    public void onFailure(String message) {
        registerView.setHttpException(message);
        registerView.hideProgress();
    }

}
