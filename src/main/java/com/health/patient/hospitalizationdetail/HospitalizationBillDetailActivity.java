/*
 * Shows one hospitalization bill's total and line items. onCreate binds the views and builds the
 * presenter with this activity as its view. If the launching intent has extras, it reads "bill_id"
 * and either shows the no-internet page or asks the presenter for the detail. The presenter
 * brackets the request with showProgress/hideProgress and then calls updateBillDetailSuccess,
 * which fills the amount and appends a left-aligned string list, or updateBillDetailFail, which
 * toasts the message.
 */
package com.health.patient.hospitalizationdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.util.ViewUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

import java.util.ArrayList;

/**
 * <p/>
 * 住院账单明细页面
 */
public class HospitalizationBillDetailActivity extends PatientBaseActivity implements HospitaliztionBillDetailView {
    private RelativeLayout mBillDetailRelativeLayout;
    private View mLoadingView;
    private TextView mAmountTextView;
    private PageNullOrErrorView mPageNullOrErrorView;
    private HospitalizationBillDetailPresenter mHospitalizationBillDetailPresenter;
    private LinearLayout detail_ll;
    /**
     * Read from the "bill_id" extra and passed to the presenter unchanged; it is null when the key
     * is absent.
     */
    private String mBillId;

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
        // The activity is passed twice: once as the Context for the HTTP helper and once as the
        // view that receives the callbacks.
        mHospitalizationBillDetailPresenter = new HospitaliztionBillDetailPresenterImpl(this, this);
        // Without extras no request is made and the page stays as inflated, with no progress and
        // no error view.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBillId = getIntent().getExtras().getString("bill_id");
            // The network is checked before any request. Hiding the bill layout leaves only the
            // no-internet view on screen.
            if (!Utils.isNetworkAvailable(this)) {
                mBillDetailRelativeLayout.setVisibility(View.GONE);
                PageNullOrErrorView.showNoInternetView(mPageNullOrErrorView);
            } else {
                mHospitalizationBillDetailPresenter.getBillDetail(mBillId);
            }
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.hospitalization_bill_title, backClickListener);
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * Expects a JSON body whose "data" object holds "money" and an "array" of strings; a missing
     * "data" is ignored and a missing "array" throws here.
     */
    @Override
    public void updateBillDetailSuccess(String result) {
        // This runs before parsing, so the status view is hidden even when the body has no "data"
        // object.
        PageNullOrErrorView.hide(mPageNullOrErrorView, mBillDetailRelativeLayout);
        com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(result).getJSONObject("data");
        if (object == null) {
            return;
        }
        String totalCost = object.getString("money");
        // An absent or empty "money" leaves the amount text as laid out instead of blanking it.
        if (!TextUtils.isEmpty(totalCost)) {
            mAmountTextView.setText(totalCost);
        }

        JSONArray ja = object.getJSONArray("array");
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < ja.size(); i++) {
            names.add(ja.getString(i));

        }
        // addView appends, so each successful update adds one more list below any earlier ones in
        // detail_ll.
        detail_ll.addView(ViewUtil.createListView(this, null, null, names,
                ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT));
    }

    @Override
    public void updateBillDetailFail(String error) {
        // Failure only toasts the message; the presenter has already dismissed the loading view.
        ToastUtil.getInstance(this).makeText(error);
    }
}
