/*
 * Callbacks through which RegisterInteractorImpl reports validation failures, the protocol URL and
 * server results.
 */
package com.health.patient.register;

public interface OnRegisterFinishedListener {

    void onProtocolFetch(String url);

    void onUsernameError();

    void onPasswordError();

    void onAccountTypeError();

    void onAuthorityCodeError();

    void onSuccess(String result);

    void onFailure(String message);

}
