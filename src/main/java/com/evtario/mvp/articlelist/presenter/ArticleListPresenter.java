package com.evtario.mvp.articlelist.presenter;

/**
 * Presenter for paged article lists.
 */
public interface ArticleListPresenter {
    /**
     * 获取普通页面数据
     *
     * @param page_no       页码
     * @param page_size     每页长度
     * @param idPath        news Id
     * @param showProgress  是否显示ProgressBar
     */
    void getNewsArray(int page_no,
                      int page_size,
                      String idPath,
                      boolean showProgress);
}
