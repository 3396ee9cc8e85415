/*
 * Fetches the bill status for a visit card and reports it to a BillStatusView. getBillStatus shows
 * progress, then sends the card id with the current user's token through EvtarioHttpRequestUtil.
 * The anonymous listener routes the answer to onBillStatusSuccess or onBillStatusFailure. Both
 * hide progress and pass the raw result string, or the error type and message, to the view
 * unchanged.
 */
package com.health.patient.bill;

import android.content.Context;
import android.util.Log;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class BillStatusPresenterImpl implements OnBillStatusListener, BillStatusPresenter {

    private final static String TAG = BillStatusPresenterImpl.class.getSimpleName();
    private BillStatusView mBillStatusView;
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public BillStatusPresenterImpl(Context context, BillStatusView billStatusView) {
        mBillStatusView = billStatusView;
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void onBillStatusSuccess(String result) {
        // Progress is hidden before the view hears the result, on both the success and the failure
        // path.
        mBillStatusView.hideProgress();
        mBillStatusView.getVisitorStatusSuccess(result);
    }

    @Override
    public void onBillStatusFailure(int type, String error) {
        mBillStatusView.hideProgress();
        mBillStatusView.getVisitorStatusFailure(type, error);
    }

    @Override
    public void getBillStatus(String cardId) {
        Log.d(TAG, "就诊人:Present: 开始获取就诊人信息");
        mBillStatusView.showProgress();
        // The token is looked up each time a request is sent; the presenter does not store it.
        mEvtarioHttpRequestUtil.getBillStatus(cardId, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "就诊人:Present: 成功获取就诊人信息: " + result);
                onBillStatusSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String error) {
                Log.d(TAG, "就诊人:Present:失败获取就诊人信息: type: " + type + ", error: " + error);
                onBillStatusFailure(type, error);
                return true;
            }
        });
    }
}
