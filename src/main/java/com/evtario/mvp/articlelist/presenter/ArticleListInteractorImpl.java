/*
 * Fetches a page of articles for the current hospital and user, both read from shared preferences
 * at call time. It forwards the raw response string or the failure message to the listener. One
 * request helper is created from the context and reused for every call.
 */
package com.evtario.mvp.articlelist.presenter;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioArticleListRequestUtil;
import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;
import com.seldafen.http.HttpRequestListener;

public class ArticleListInteractorImpl implements ArticleListInteractor {
    private EvtarioArticleListRequestUtil mGetNewsArrayRequest;

    public ArticleListInteractorImpl(Context mContext){
        mGetNewsArrayRequest = new EvtarioArticleListRequestUtil(mContext);
    }

    @Override
    public void getNewsArray(int page_no, int page_size, String idPath,
                             final OnGetNewsFinishedListener listener) {

        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetNewsArraySuccess(result);
            }
            @Override
            public boolean onFailure(int type, String msg) {
                listener.ongetNewsArrayFailure(msg);
                return true;
            }
        };
        // With a null id path no request is sent and the listener is never called, so a caller
        // that showed progress receives no hide callback.
        if (idPath != null) {
            mGetNewsArrayRequest.getHealthKnowledgeArray(AppSharedPreferencesHelper.getCurrentHospitalGuid(), page_no, page_size,AppSharedPreferencesHelper.getCurrentUserToken(), idPath, httpRequestListener);
        }
    }
}
