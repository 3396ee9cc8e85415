/*
 * Screen operations the registration presenter drives: progress, field errors, server result and
 * the protocol page.
 */
package com.health.patient.register;

public interface RegisterView {

    void showProgress();

    void hideProgress();

    void setUsernameError();

    void setPasswordError();

    void setAccountTypeError();

    void setAuthorityCodeError();

    void setRegisterResult(String result);

    void setHttpException(String error);

    void showRegisterProtocol(String url);

}
