/*
 * Callbacks through which the presenter drives progress display and the code request's outcome.
 */
package com.evtario.mvp.authority;

public interface AuthorityView {
    void showAuthProgress();

    void hideAuthProgress();

    void setAuthorized(String content);

    void setHttpException(String error);

    void setUsernameError();
}
