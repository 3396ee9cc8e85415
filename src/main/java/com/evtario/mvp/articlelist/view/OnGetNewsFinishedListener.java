package com.evtario.mvp.articlelist.view;

/**
 * Receives the raw response string or the error message from an article request.
 */
public interface OnGetNewsFinishedListener {

    void onGetNewsArraySuccess(String result);

    void ongetNewsArrayFailure(String error);
}
