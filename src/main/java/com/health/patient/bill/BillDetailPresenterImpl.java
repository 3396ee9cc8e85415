/*
 * Loads bill details over HTTP for a BillDetailView. getBillDetail shows progress and sends the
 * bill id with the current user token. The anonymous listener forwards each outcome to
 * onBillDetailSuccess or onBillDetailFailure. Both of those hide progress before passing the
 * result, or the error type and message, to the view. Each request therefore pairs one
 * showProgress with one hideProgress whenever the HTTP layer calls one listener method.
 */
package com.health.patient.bill;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class BillDetailPresenterImpl implements BillDetailPresenter, OnBillDetailListener {
    private BillDetailView mBillDetailView;
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public BillDetailPresenterImpl(Context context, BillDetailView billDetailView) {
        mBillDetailView = billDetailView;
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getBillDetail(String billId) {
        mBillDetailView.showProgress();
        // The token is read per request, so it follows the currently signed-in user.
        mEvtarioHttpRequestUtil.getBillDetailById(billId, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                onBillDetailSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String error) {
                onBillDetailFailure(type, error);
                return true;
            }
        });
    }

    @Override
    public void onBillDetailSuccess(String result) {
        mBillDetailView.hideProgress();
        mBillDetailView.updateBillDetailSuccess(result);
    }

    @Override
    public void onBillDetailFailure(int type, String error) {
        mBillDetailView.hideProgress();
        mBillDetailView.updateBillDetailFail(type, error);
    }
}
