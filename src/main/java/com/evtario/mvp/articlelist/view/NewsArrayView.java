package com.evtario.mvp.articlelist.view;

/**
 * Callbacks a screen implements for loading state, article results and errors.
 */
public interface NewsArrayView {
    void showProgress();

    void hideProgress();

    void refreshNews(String result);

    void setHttpException(String error);


}
