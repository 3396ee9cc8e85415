/*
 * Connects an article list view to the article interactor. getNewsArray can show progress first,
 * then starts the request with this presenter as the listener. The success or failure callback
 * hides progress and passes the result or the error to the view. On failure the error is passed on
 * before progress is hidden.
 */
package com.evtario.mvp.articlelist.presenter;

import android.content.Context;

import com.evtario.mvp.articlelist.view.NewsArrayView;
import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;

public class ArticleListPresenterImpl implements ArticleListPresenter, OnGetNewsFinishedListener {

    private NewsArrayView newsArrayView;
    private ArticleListInteractorImpl newsArrayInteractor;

    public ArticleListPresenterImpl(NewsArrayView view, Context mContext){
        newsArrayView = view;
        newsArrayInteractor = new ArticleListInteractorImpl(mContext);
    }

    @Override
    public void onGetNewsArraySuccess(String result) {
        newsArrayView.hideProgress();
        newsArrayView.refreshNews(result);
    }

    @Override
    public void ongetNewsArrayFailure(String error) {
        newsArrayView.setHttpException(error);
        newsArrayView.hideProgress();
    }

    /**
     * 获取普通页面数据
     *
     * @param page_no       页码
     * @param page_size     每页长度
     * @param idPath        news Id
     * @param showProgress  是否显示ProgressBar
     */
    @Override
    public void getNewsArray(int page_no, int page_size, String idPath,
                             boolean showProgress) {
        // The activity passes true for the first load and for reload events, and false for
        // pull-down and load-more.
        if (showProgress){
            newsArrayView.showProgress();
        }
        newsArrayInteractor.getNewsArray(page_no, page_size, idPath, this);
    }

}
