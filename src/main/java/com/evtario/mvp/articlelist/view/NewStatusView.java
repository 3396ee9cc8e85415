package com.evtario.mvp.articlelist.view;

/**
 * Callbacks for the result or the error of a news status update.
 */
public interface NewStatusView {
    void newsStatusFinished(String result);

    void setHttpException(String error);


}
