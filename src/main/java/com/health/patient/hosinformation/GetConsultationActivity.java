/*
 * Shows one paged list of hospital articles whose kind comes from the launching intent, loading it
 * through NewsArrayPresenter and rendering replies in a pull-to-refresh list. Pull-down resets to
 * page 1 and pull-up advances mPage, and both go through syncNews, which shows a no-network view
 * instead of requesting when offline. Replies arrive through refreshNews or setHttpException, and
 * a failed load-more rolls mPage back through a method looked up by reflection. Tapping an unread
 * item marks it read through NewStatusPresenter before its URL opens in a web view.
 */
package com.health.patient.hosinformation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.newstatus.NewStatusPresenter;
import com.health.patient.newstatus.NewsStatusPresenterImpl;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.mvp.articlelist.view.HosInformationAdapter;
import com.evtario.mvp.articlelist.view.HosInformationItemView;
import com.evtario.mvp.articlelist.view.NewStatusView;
import com.evtario.mvp.articlelist.view.NewsArrayView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.GuideNewsModel;
import com.evtario.patientbase.bean.HosNews;
import com.evtario.patientbase.bean.HosNewsModel;
import com.seldafen.R;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GetConsultationActivity extends PatientBaseActivity implements NewsArrayView, NewStatusView {

    /**
     * Intent extra keys and type values; the type extra holds one of the news:* values below,
     * which selects both the request sent and the model used to parse the reply.
     */
    public static final String GET_CONSULTATION_TYPE = "get:consultation:type";
    public static final String GET_CONSULTATION_TITLE = "get:consultation:title";
    public static final String GET_CONSULTATION_NEWS_NOTICE = "news:notice";
    public static final String GET_CONSULTATION_NEWS_GUIDE = "news:guide";
    public static final String GET_CONSULTATION_NEWS_SERVICE_ARRAY = "news:service_array";
    public static final String GET_CONSULTATION_NEWS_FIRST_AID = "news:first_aid";
    public static final String GET_CONSULTATION_NEWS_PREVENTIVE_HEALTH_CARE = "news:preventive_health_care";
    public static final String GET_CONSULTATION_NEWS_COMMON_DISEASES = "news:common_diseases";

    private final static String TAG = GetConsultationActivity.class.getSimpleName();

    @Bind(R.id.page_status_view)
    PageNullOrErrorView nullOrErrorView;

    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected HosInformationAdapter mNewsAdapter;

    protected NewsArrayPresenter presenter;

    protected NewStatusPresenter statusPresenter;

    /**
     * mPage is 1-based and mPage_num is the page size; a reply with fewer than mPage_num items is
     * treated as the last page.
     */
    protected int mPage = 1;
    protected int mPage_num = 20;
    /**
     * Accumulates every page loaded since the last page-1 reply, which clears it; the adapter is
     * handed this same list after each reply.
     */
    protected ArrayList<HosNews> mNewsList = new ArrayList<HosNews>();
    /**
     * Set by loadMoreNews and invoked on each HTTP failure through callFailLoadMethod; it is null
     * until the first pull-up, and once set it is kept, so every later failure invokes it.
     */
    protected Method failCallMethod;

    protected String mGetConsultationType;
    protected String mGetConsultationTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnevex.fuyou.R.layout.activity_my_news);
        ButterKnife.bind(this);

        // Extras may be absent, in which case type and title stay null.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mGetConsultationType = bd.getString(GET_CONSULTATION_TYPE);
            mGetConsultationTitle = bd.getString(GET_CONSULTATION_TITLE);
        }

        initTitle();

        mPullRefreshListView = (PullToRefreshListView) findViewById(com.alnevex.fuyou.R.id.lv_my_news);
        // Pull-up stays off until a reply fills a whole page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mNewsAdapter = new HosInformationAdapter(this);
        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(newsOnItemClickListener);
        // The activity serves as both the view and the context for each presenter.
        presenter = new NewsArrayPresenterImpl(this, this);
        statusPresenter = new NewsStatusPresenterImpl(this, this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, so the next reply replaces the list
                // instead of appending to it.
                mPage = 1;
                syncNews(false, mGetConsultationType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadMoreNews();
            }

        });

        // Only this first load and reload events show the progress view; pull refreshes rely on
        // the list's own animation.
        syncNews(true, mGetConsultationType);

    }

    private void initTitle() {
        decodeSystemTitle(mGetConsultationTitle, backClickListener);
    }

    private void syncNews(boolean showProgress, String newsType) {

        // Offline, no request is made and the no-internet view replaces the list.
        if (this.isNetworkAvailable()) {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
            presenter.getNewsArray(mPage, mPage_num, newsType, showProgress);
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
        // Also ends the pull animation, because the presenter calls hideProgress after both
        // success and failure.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        mPullRefreshListView.onRefreshComplete();
        // A full-screen error view appears only when nothing has been shown yet; for example, a
        // failed page-2 load keeps the 20 items already listed and only shows a toast.
        if (mPage == 1 && mNewsList.isEmpty()) {
            PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(this).makeText(error);
        }
        // Rolls back the page number if a load-more set a rollback method.
        callFailLoadMethod();
    }

    @Override
    public void refreshNews(String result) {

        // A reply without a top-level "data" object is logged as an invalid model.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        // Notice lists are parsed as HosNewsModel and read from news_array; every other type is
        // parsed as GuideNewsModel and read from list.
        if (TextUtils.equals(mGetConsultationType, GET_CONSULTATION_NEWS_NOTICE)) {
            HosNewsModel newsModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), HosNewsModel.class);
            if (newsModel != null) {
                if (newsModel.getNews_array() != null) {
                    // A page-1 reply replaces earlier items, while later pages are appended.
                    if (mPage == 1) {
                        mNewsList.clear();
                    }
                    mNewsList.addAll(newsModel.getNews_array());
                    mNewsAdapter.alertData(mNewsList);
                    // For example, with mPage_num 20, a 15-item page switches to pull-down only,
                    // while a 20-item page enables pull-up for the next page.
                    if (newsModel.getNews_array().size() < mPage_num) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // A model without an array leaves the list unchanged.
                    Log.d(TAG, "news array size is 0");
                }
            } else {
                Log.e(TAG, "refreshNews, invalid news model result = " + result);
            }
        } else {
            GuideNewsModel newsModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), GuideNewsModel.class);
            if (newsModel != null && newsModel.getList() != null) {
                if (mPage == 1) {
                    mNewsList.clear();
                }
                mNewsList.addAll(newsModel.getList());
                mNewsAdapter.alertData(mNewsList);
                if (newsModel.getList().size() < mPage_num) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                Log.e(TAG, "refreshNews, invalid news array result = " + result);
            }
        }

        // This check runs after either branch, so the empty-data view appears whenever no items
        // are held, including when the first reply is invalid.
        if (mNewsList.isEmpty()) {
            PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, null);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
        }
    }

    private void loadMoreNews() {
        // The page number is incremented before the request so that syncNews sends the next page;
        // for example, 1 becomes 2, and a failure brings it back to 1.
        mPage++;
        Logger.i("mPage:" + mPage);
        // on failure the page number is rolled back through this method
        try {
            // Any lookup exception is swallowed, leaving failCallMethod as it was.
            failCallMethod = GetConsultationActivity.class.getDeclaredMethod("SubApplicationPage");
        } catch (Exception e) {
        }
        syncNews(false, mGetConsultationType);
    }

    /**
     * For example, mPage 2 becomes 1, while mPage 1 would become 0 and is clamped back to 1.
     */
    protected void SubApplicationPage() {
        Log.d(TAG, "resore the dpage--");
        mPage--;
        if (mPage < 1)
            mPage = 1;
    }

    /**
     * Exceptions from the reflective call are printed and not rethrown, so setHttpException always
     * completes.
     */
    protected void callFailLoadMethod() {
        try {
            if (failCallMethod != null) {
                failCallMethod.invoke(this);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    /**
     * The status update reply is only logged; the item was already marked read locally on click.
     */
    @Override
    public void newsStatusFinished(String status) {
        Log.d(TAG, "news status update finish " + status);
    }

    AdapterView.OnItemClickListener newsOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only clicks on HosInformationItemView rows are handled, since those carry the news
            // object; other clicked views are ignored.
            if (HosInformationItemView.class.isInstance(view)) {
                HosInformationItemView fv = (HosInformationItemView) view;
                HosNews tmpNews = fv.getNews();
                if (tmpNews == null) {
                    Logger.w("onItemClick news is null.");
                    return;
                }

                // Read status is sent only for unread items while the session is not expired, and
                // the item is marked read locally first; the page opens whether or not status was
                // sent.
                if (!tmpNews.isAlready_read() && !IntentUtils.isLoginExpired(GetConsultationActivity.this, AppSharedPreferencesHelper.getCurrentUid())) {
                    fv.refreshReadStatus();
                    if (TextUtils.equals(GET_CONSULTATION_NEWS_NOTICE, mGetConsultationType)) {
                        statusPresenter.updateNewsStatus(tmpNews.getId(), AppSharedPreferencesHelper.getCurrentUid(),
                                PatientUtil.getHospitalGuid());
                    }
                    else {
                        // Guide maps to "guide", service_array to "service", and every other type,
                        // including the three health-knowledge kinds, to "healthKnowledge".
                        String type = TextUtils.equals(GET_CONSULTATION_NEWS_GUIDE, mGetConsultationType)
                                ? "guide"
                                : TextUtils.equals(GET_CONSULTATION_NEWS_SERVICE_ARRAY, mGetConsultationType)
                                ? "service"
                                : "healthKnowledge"
                                ;
                        if (type != null) {
                            statusPresenter.updateInfoStatus(type, tmpNews.getId());
                        }
                    }
                }
                PatientUiUtils.gotoWebViewActivity(GetConsultationActivity.this, "", tmpNews.getUrl());
            }
        }

    };

    @Override
    public void onEventMainThread(Object event) {
        // A reload event requests the current mPage again with the progress view; other events go
        // to the base class.
        if (event instanceof PageStatusReloadEvent) {
            syncNews(true, mGetConsultationType);
        } else {
            super.onEventMainThread(event);
        }
    }
}
