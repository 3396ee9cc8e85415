/*
 * Screen showing a paged, pull-to-refresh list of articles for an id path taken from the launching
 * intent, with an optional cover image and a title. Requests go through the presenter. Its
 * callbacks refill the adapter, switch between the list and a no-data or error status view, and
 * set the list to pull-down only or to both directions depending on whether a full page came back.
 * mPage is shared state: pull-down resets it to 1, load-more increments it before the request, and
 * a failed request steps it back through a method stored by reflection. A PageStatusReloadEvent
 * repeats the current request with progress shown.
 */
package com.evtario.mvp.articlelist.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.AppBaseActivity;
import com.evtario.appbase.R;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.mvp.articlelist.model.ArticleListModel;
import com.evtario.mvp.articlelist.presenter.ArticleListPresenter;
import com.evtario.mvp.articlelist.presenter.ArticleListPresenterImpl;
import com.evtario.patientbase.bean.HosNews;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ArticleListActivity extends AppBaseActivity implements NewsArrayView,
        NewStatusView, AdapterView.OnItemClickListener {
    private static final String TAG = ArticleListActivity.class.getSimpleName();

    public static final String GET_ID_INFO = "0";
    public static final String GET_ID_SERVICE = "1";
    public static final String GET_ID_HEALTH = "2";
    public static final String GET_ID_GUIDE = "3";
    public static final String GET_ID_EXAM = "4";
    /**
     * Intent extra keys read in onCreate; the first supplies the id path sent with every request.
     */
    public static final String GET_CONSULTATION_TYPE = "idPath";
    public static final String GET_CONSULTATION_TITLE = "TITLE";

    /**
     * Intent extra keys for the optional cover; the cover panel becomes visible only when the
     * cover URL is non-empty.
     */
    public static final String GET_COVER = "cover";
    public static final String GET_COVER_TARGET = "cover_target";
    public static final String GET_COVER_TITLE = "cover_title";

    protected String mGetConsultationTitle;
    protected String mArticleListId;
    protected String mCover;
    protected String mCoverTarget;
    protected String mCoverTitle;

    protected LinearLayout mCoverPanelLinearLayout;
    protected ImageView mCoverImageView;

    protected PageNullOrErrorView nullOrErrorView;
    protected ListView mListView;
    protected PullToRefreshListView mPullRefreshListView;
    protected HosInformationAdapter mNewsAdapter;
    /**
     * Current page, counted from 1; refreshNews compares it with 1 to decide whether results
     * replace or extend the list.
     */
    protected int mPage = 1;
    /**
     * Page size sent with each request; a response shorter than this turns off pull-up loading.
     */
    protected int mPage_num = 20;
    /**
     * Items gathered across pages; alertData refills the adapter's own list from these contents.
     */
    protected ArrayList<HosNews> mNewsList = new ArrayList<>();

    protected ArticleListPresenter presenter;
    /**
     * Null until the first load-more. Once set it stays set, and callFailLoadMethod invokes it on
     * every later failed request.
     */
    protected Method failCallMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        ButterKnife.bind(this);

        nullOrErrorView = (PageNullOrErrorView) findViewById(R.id.page_status_view);

        mCoverPanelLinearLayout = (LinearLayout) findViewById(R.id.cover_panel);
        mCoverImageView = (ImageView) findViewById(R.id.cover);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_news);
        // Starts with pull-down only; refreshNews allows pulling from the end once a full page
        // arrives.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mNewsAdapter = new HosInformationAdapter(ArticleListActivity.this);
        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(this);

        // The activity serves the presenter as both the view and the context.
        presenter = new ArticleListPresenterImpl(this, this);

        //刷新
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes refreshNews clear the gathered items before adding
                // the new result.
                mPage = 1;
                syncNews(false, mArticleListId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreNews();
            }
        });

        // Without extras the id path stays null, and the interactor then sends no request.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mArticleListId = bd.getString(GET_CONSULTATION_TYPE);
            mGetConsultationTitle = bd.getString(GET_CONSULTATION_TITLE);
            mCoverTarget = bd.getString(GET_COVER_TARGET);
            mCover = bd.getString(GET_COVER);
            mCoverTitle = bd.getString(GET_COVER_TITLE);

            // Only this line makes the cover panel visible; refreshNews later checks that
            // visibility to place the empty view.
            if (!TextUtils.isEmpty(mCover)) {
                mCoverPanelLinearLayout.setVisibility(View.VISIBLE);
                ImageUtils.setHospitalImage(mCover, mCoverImageView);
            }
        }
        initTitle();
        syncNews(true, mArticleListId);
    }

    public void showCoverContent(View view) {


    }

    private void initTitle() {
        decodeSystemTitle(mGetConsultationTitle, backClickListener);
    }

    private void syncNews(boolean showProgress, String idPath) {
        // When offline, no request is made and the list is hidden behind the no-internet view.
        if (isNetworkAvailable()) {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
            presenter.getNewsArray(mPage, mPage_num, idPath, showProgress);
        } else {
            PageNullOrErrorView.showNoInternetView(nullOrErrorView);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        // Ends the pull-to-refresh animation as well as the loading view.
        mPullRefreshListView.onRefreshComplete();
    }


    @Override
    public void setHttpException(String error) {
        // If the first page is empty, the error view replaces the list; once items are shown they
        // stay visible and the error appears only as a toast.
        mPullRefreshListView.onRefreshComplete();

        if (mPage == 1 && mNewsList.isEmpty()) {
            PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(this).makeText(error);
        }
        // Steps mPage back once load-more has stored the rollback method: after a failed pull-up
        // from page 2, mPage 3 returns to 2, so the next pull-up asks for page 3 again.
        callFailLoadMethod();
    }

    @Override
    public void refreshNews(String result) {
        JSONObject object = JSONObject.parseObject(result);
        ArticleListModel newsModel;
        // Only these steps are guarded; if they throw, the method returns without touching the
        // list, the pull mode or the status view.
        try {
            JSONObject data = object.getJSONObject("data");
            newsModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), ArticleListModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (newsModel != null && newsModel.getList() != null) {
            // Page 1 replaces the gathered items; later pages append to them.
            if (mPage == 1) {
                mNewsList.clear();
            }
            mNewsList.addAll(newsModel.getList());
            mNewsAdapter.alertData(mNewsList);

            // With mPage_num at 20, a page of 12 items means no more data, so only pull-down stays
            // on; exactly 20 items also turns on pulling up for the next page.
            if (newsModel.getList().size() < mPage_num) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        } else {
            Log.e(TAG, "refreshNews, invalid news array result = " + result);
        }

        // This also runs when the result held no list, so an empty collection after any parsed
        // response shows the no-data view.
        if (mNewsList.isEmpty()) {
            // While a cover is shown, the status view is laid out below the cover panel.
            if (mCoverPanelLinearLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nullOrErrorView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.cover_panel);
                nullOrErrorView.setLayoutParams(params);
            }

            PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, null);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
        }
    }

    private void loadMoreNews() {
        // Incremented before the request, so refreshNews appends because mPage is no longer 1.
        mPage++;
        Logger.i("mPage:" + mPage);
        // on a failed request, callFailLoadMethod() invokes this to step the page back
        try {
            // Looked up by name: if SubApplicationPage is renamed, the field stays null and
            // failures stop stepping the page back, since lookup errors are ignored.
            failCallMethod = ArticleListActivity.class.getDeclaredMethod(
                    "SubApplicationPage", (Class[]) null);
        } catch (Exception e) {

        }
        syncNews(false, mArticleListId);
    }

    /**
     * Undoes the increment from loadMoreNews and never goes below page 1.
     */
    protected void SubApplicationPage() {
        Log.d(TAG, "resore the dpage--");
        mPage--;
        if (mPage < 1)
            mPage = 1;
    }

    /**
     * Reflection errors are printed and swallowed, so a failed rollback does not stop the error
     * display that ran before it.
     */
    protected void callFailLoadMethod() {
        try {
            if (failCallMethod != null) {
                failCallMethod.invoke(this, (Object[]) null);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void newsStatusFinished(String result) {
        Log.d(TAG, "news status update finish " + result);
    }

    @Override
    public void onEventMainThread(final Object event) {
        // A reload event repeats the current page request with progress shown; all other events go
        // to the base class.
        if (event instanceof PageStatusReloadEvent) {
            syncNews(true, mArticleListId);
        } else {
            super.onEventMainThread(event);

        }
    }
}
