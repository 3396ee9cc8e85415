/*
 * Contract for fetching a page of articles under an id path and reporting the outcome to a
 * listener.
 */
package com.evtario.mvp.articlelist.presenter;

import com.evtario.mvp.articlelist.view.OnGetNewsFinishedListener;

public interface ArticleListInteractor {
    void getNewsArray(
            int page_no,
            int page_size,
            String idPath,
            OnGetNewsFinishedListener listener);
}
