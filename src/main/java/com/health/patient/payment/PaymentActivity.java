/*
 * Shows the user's payment records as a paged pull-to-refresh list. onCreate builds the views and
 * a PaymentPresenterImpl, then requests page 0 with a progress indicator. Pulling down resets to
 * page 0, and pulling up advances mPage and asks for the next page. The presenter answers with
 * updatePaymentSuccess, which parses the JSON reply, picks a status from its flag and fills or
 * empties the list, or with updatePaymentFail, which steps mPage back through a method stored by
 * reflection. A PageStatusReloadEvent on the main thread reloads the current page.
 */
package com.health.patient.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Payment;
import com.evtario.patientbase.bean.PaymentModel;
import com.seldafen.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 我的缴费页面
 */
public class PaymentActivity extends PatientBaseActivity
        implements PaymentView {
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private static final int PAYMENTS_TYPE = 0;  // 请求缴费记录列表的固定值为0
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_PAGE_NO = 0;
    private FrameLayout mPaymentLayout, mNoPaymentLayout;
    private ImageView mPaymentLogoImageView;
    private TextView mPaymentErrorTextView;
    private PaymentPresenter mPaymentPresenter;
    private PullToRefreshListView mPullListView;//用于记录列表
    private ListView mListView;
    private FrameLayout mPaymentRootView;
    private PaymentAdapter mPaymentAdapter;
    private ArrayList<Payment> mPaymentList = new ArrayList<>();
    private PageNullOrErrorView mPageNullOrErrorView;
    /**
     * mPage is the zero-based page index sent with each request, and mPageNum is the page size; a
     * reply shorter than mPageNum counts as the last page.
     */
    private int mPage = DEFAULT_PAGE_NO;
    private int mPageNum = DEFAULT_PAGE_SIZE;
    private TextView mNextButton;
    private PaymentStatus mPaymentStatus;
    /**
     * loadMorePayments sets this to SubApplicationPage, and only updatePaymentFail clears it.
     * After a successful load more it is still set, so a later failure also runs it; the clamp in
     * SubApplicationPage keeps mPage at 0 or above.
     */
    protected Method failCallMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initTitle();
        initView();
        mPaymentPresenter = new PaymentPresenterImpl(this, this);
        syncPayments(true);
    }


    private void initTitle() {
        decodeSystemTitle(R.string.payment_title, backClickListener);
    }


    private void initView() {
        mPaymentRootView = (FrameLayout) findViewById(R.id.payment);
        mPaymentLayout = (FrameLayout) findViewById(R.id.payment_fl);
        mPageNullOrErrorView = (PageNullOrErrorView) findViewById(com.seldafen.R.id.page_status_view);
        mPullListView = (PullToRefreshListView) findViewById(R.id.payment_list);
        // The list starts with pull-down only; updatePaymentSuccess switches to BOTH once a full
        // page arrives.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting mPage before the request makes updatePaymentSuccess clear the old rows
                // when the reply arrives.
                mPage = DEFAULT_PAGE_NO;
                syncPayments(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMorePayments();
            }
        });
        mListView = mPullListView.getRefreshableView();
        mPaymentAdapter = new PaymentAdapter(this);
        mListView.setAdapter(mPaymentAdapter);

        mNoPaymentLayout = (FrameLayout) findViewById(R.id.no_payment_fl);
        mPaymentLogoImageView = (ImageView) findViewById(R.id.payment_logo);
        mPaymentErrorTextView = (TextView) findViewById(R.id.no_payment_error);
        mNextButton = (TextView) findViewById(R.id.next_step);


    }


    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    public void doNextStep(View view) {

    }

    /**
     * 同步缴费记录列表
     */
    private void syncPayments(boolean isShowProgressBar) {
        mPaymentPresenter.getPaymentList(PAYMENTS_TYPE, mPage, mPageNum, isShowProgressBar);
    }

    @Override
    public void updatePaymentSuccess(String result) {
        // The pull indicator is stopped first, so it ends even when the reply has no data object.
        mPullListView.onRefreshComplete();
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        // A missing data object or a failed parse leaves model null, and then nothing else on
        // screen changes.
        PaymentModel model = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), PaymentModel.class);
        if (model != null) {
            // The flag is one-based: 1 maps to NORMAL, 2 to UNRECORD, 3 to UNBINGCARD, 4 to
            // UNPATIENT and 5 to DEFAULT.
            mPaymentStatus = PaymentStatus.values()[model.getFlag() - 1];
            switch (mPaymentStatus) {
                case NORMAL:
                    mPaymentLayout.setVisibility(View.VISIBLE);
                    mNoPaymentLayout.setVisibility(View.INVISIBLE);
                    // 加载数据
                    if (model.getArray() != null) {
                        // Only a page-0 reply replaces the rows; later pages append, and the
                        // adapter is handed mPaymentList itself each time.
                        if (mPage == DEFAULT_PAGE_NO) {
                            mPaymentList.clear();
                        }
                        if (model.getArray().size() > 0) {
                            mPaymentList.addAll(model.getArray());
                            mPaymentAdapter.setDatas(mPaymentList);
                        }

                        // With mPageNum 20, a reply of 20 items enables pull-up for another page,
                        // while a reply of 7 items turns pull-up off.
                        if (model.getArray().size() < mPageNum) {
                            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    // An empty first page hides the list root and shows the no-payments view;
                    // otherwise both views are passed to PageNullOrErrorView.hide.
                    if (mPage == DEFAULT_PAGE_NO && mPaymentList.isEmpty()) {
                        mPaymentRootView.setVisibility(View.GONE);
                        PageNullOrErrorView.showResponseNullDataView(mPageNullOrErrorView, getString(R.string.payment_no_payments));
                    } else {
                        PageNullOrErrorView.hide(mPageNullOrErrorView, mPaymentRootView);
                    }
                    break;
                // These three states share one empty-page layout, image and message.
                case UNRECORD:
                case UNBINGCARD:
                case UNPATIENT:
                    mPaymentLayout.setVisibility(View.INVISIBLE);
                    mNoPaymentLayout.setVisibility(View.VISIBLE);
                    // 展示缴费提空页面
                    mPaymentLogoImageView.setBackgroundResource(R.drawable.no_msg);
                    mPaymentErrorTextView.setText(R.string.my_bill_prompt_no_record);
                    break;
                // DEFAULT leaves whatever layout is currently showing.
                case DEFAULT:
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 加载更多记录
     */
    private void loadMorePayments() {
        // mPage moves forward before the request; if the request fails, the stored
        // SubApplicationPage call steps it back, for example from 2 to 1.
        mPage++;
        Log.d(TAG, "mPage: " + mPage);
        try {
            // The no-argument SubApplicationPage is looked up by name; if the lookup throws,
            // failCallMethod keeps its previous value.
            failCallMethod = PaymentActivity.class.getDeclaredMethod("SubApplicationPage", (Class[]) null);
        } catch (Exception e) {
        }
        syncPayments(false);
    }

    protected void SubApplicationPage() {
        // The clamp means a rollback after a page-0 request leaves mPage at 0 instead of making it
        // -1.
        mPage--;
        if (mPage < 0) {
            mPage = 0;
        }
    }

    protected void callFailLoadMethod() {
        // Any exception from the reflective call is printed and swallowed, so updatePaymentFail
        // still clears the method and stops the indicator.
        try {
            if (failCallMethod != null)
                failCallMethod.invoke(this, (Object[]) null);
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void updatePaymentFail(int type, String error) {
        // The full-screen error appears only when nothing has been loaded yet; a failed load more
        // steps mPage back and stops the refresh indicator.
        if (mPage == DEFAULT_PAGE_NO && mPaymentList.isEmpty()) {
            if (!Utils.isNetworkAvailable(this)) {
                mPaymentRootView.setVisibility(View.GONE);
                PageNullOrErrorView.showNoInternetView(mPageNullOrErrorView);
            } else {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        }
        callFailLoadMethod();
        // Clearing the method after use means one failure steps mPage back only once.
        failCallMethod = null;
        mPullListView.onRefreshComplete();
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof PageStatusReloadEvent) {
            // Reloads the page currently in mPage, without the progress indicator.
            syncPayments(false);// 从服务器重载数据
        } else {
            super.onEventMainThread(event);
        }
    }

    /**
     * 1：表示已经建立过档案
     * 2：表示没有建立档案
     * 3：表示没有绑定就诊卡
     * 4：不是卡贴患者
     */
    public enum PaymentStatus {
        NORMAL,
        UNRECORD,
        UNBINGCARD,
        UNPATIENT,
        DEFAULT
    }

}
