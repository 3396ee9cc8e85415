/*
 * Shows one bill's total and its detail lines. onCreate binds the views, builds the presenter and,
 * when a "bill_id" extra is present, either asks the presenter for the bill or shows a no-network
 * page while offline. The presenter drives the loading indicator through showProgress and
 * hideProgress and delivers the JSON reply to updateBillDetailSuccess. That method fills in the
 * amount and appends a list view built from the "array" strings. A PageStatusReloadEvent repeats
 * the same request for the stored id.
 */
package com.health.patient.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.util.ViewUtil;
import com.seldafen.util.Utils;

import java.util.ArrayList;

public class BillDetailActivity extends PatientBaseActivity implements BillDetailView {
    private BillDetailPresenter mBillDetailPresenter;
    private TextView mAmountTextView;
    private RelativeLayout mBillDetailRelativeLayout;
    private PageNullOrErrorView mPageNullOrErrorView;
    /**
     * Kept so that a reload event can repeat the request; it stays null when the intent carries no
     * extras.
     */
    private String mBillId;
    private LinearLayout detail_ll;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);

        initTitle();
        mBillDetailRelativeLayout = (RelativeLayout) findViewById(R.id.bill_detail);
        mAmountTextView = (TextView) findViewById(R.id.amount);
        detail_ll = (LinearLayout) findViewById(R.id.detail_ll);
        mLoadingView = findViewById(com.health.im.R.id.loading_rl);
        mPageNullOrErrorView = (PageNullOrErrorView) findViewById(com.seldafen.R.id.page_status_view);

        // The activity serves as both the Context and the BillDetailView for the presenter.
        mBillDetailPresenter = new BillDetailPresenterImpl(this, this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mBillId = getIntent().getExtras().getString("bill_id");
            // The offline check runs before any request, so the detail layout is hidden and the
            // no-network page is shown right away.
            if (!Utils.isNetworkAvailable(this)) {
                mBillDetailRelativeLayout.setVisibility(View.GONE);
                PageNullOrErrorView.showNoInternetView(mPageNullOrErrorView);
            } else {
                mBillDetailPresenter.getBillDetail(mBillId);
            }
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.bill_detail_title, backClickListener);
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void updateBillDetailSuccess(String result) {
        // Restores the detail layout in case the status page was showing from an earlier offline
        // or failed attempt.
        PageNullOrErrorView.hide(mPageNullOrErrorView, mBillDetailRelativeLayout);
        JSONObject jsonob = JSONObject.parseObject(result).getJSONObject("data");
        if (jsonob == null) {
            return;
        }
        String amount = jsonob.getString("money");
        if(!TextUtils.isEmpty(amount)){
            mAmountTextView.setText(amount);
        }
        // Each array element is read as a string, and the strings are rendered as left-aligned
        // rows.
        JSONArray strArray = jsonob.getJSONArray("array");
        ArrayList<String> list = new ArrayList<String>();
        for(int index=0;index<strArray.size();index++){
            list.add(strArray.getString(index));
        }
        View v = ViewUtil.createListView(this, null, null, list, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT);
        // Views are appended rather than replaced, so each successful call adds one more list to
        // detail_ll.
        detail_ll.addView(v);


    }

    @Override
    public void updateBillDetailFail(int type, String error) {

    }

    @Override
    public void onEventMainThread(Object event) {
        // Reload events from the status view repeat the request only when a bill id is known; any
        // other event goes to the base handler.
        if (event instanceof PageStatusReloadEvent) {
            if (!TextUtils.isEmpty(mBillId)) {
                mBillDetailPresenter.getBillDetail(mBillId);
            }
        } else {
            super.onEventMainThread(event);
        }
    }
}
