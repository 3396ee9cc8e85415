/*
 * Outcomes the interactor reports: server result, server error text, or rejected username.
 */
package com.evtario.mvp.authority;

public interface OnAuthorityFinishedListener {
    void onSuccess(String result);

    void onFailure(String error);

    void onUsernameError();
}
