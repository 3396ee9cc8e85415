/*
 * Bridges the activity view and NewsArrayInteractorImpl: it optionally shows progress, starts the
 * request with itself as the listener, and maps each outcome to view calls.
 */
package com.health.patient.hosinformation;

import android.content.Context;

import com.evtario.mvp.articlelist.view.NewsArrayView;

public class NewsArrayPresenterImpl implements NewsArrayPresenter, OnGetNewsFinishedListener {

    private NewsArrayView newsArrayView;
    private NewsArrayInteractor newsArrayInteractor;

    public NewsArrayPresenterImpl(NewsArrayView newsArrayView, Context context) {
        this.newsArrayView = newsArrayView;
        this.newsArrayInteractor = new NewsArrayInteractorImpl(context);
    }

    @Override
    public void onGetNewsArraySuccess(String result) {
        newsArrayView.hideProgress();
        newsArrayView.refreshNews(result);
    }

    @Override
    public void ongetNewsArrayFailure(String error) {
        // On failure the error is reported before progress is hidden, while on success progress is
        // hidden before the view parses the reply.
        newsArrayView.setHttpException(error);
        newsArrayView.hideProgress();
    }

    @Override
    public void getNewsArray(int page_no, int page_size, String newsType, boolean showProgress) {
        if (showProgress) {
            newsArrayView.showProgress();
        }
        newsArrayInteractor.getNewsArray(page_no, page_size, newsType, this);
    }

}
