/*
 * Fetches one page of payment records over HTTP with the current user's stored token and passes
 * the outcome to a PaymentView. getPaymentList shows progress only when asked, then the request
 * callback routes to onPaymentSuccess or onPaymentFailure. Both of these hide progress before
 * passing the result on, so hideProgress runs even when progress was never shown.
 */
package com.health.patient.payment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class PaymentPresenterImpl implements PaymentPresenter, OnPaymentListener {

    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private PaymentView mPaymentView;

    public PaymentPresenterImpl(Context context, PaymentView paymentView) {
        mPaymentView = paymentView;
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getPaymentList(int orderDir, int pageIndex, int pageSize, boolean isShowProgressBar) {
        if (isShowProgressBar) {
            mPaymentView.showProgress();
        }
        // The token is read on each call, so every request uses the token current at that moment.
        mEvtarioHttpRequestUtil.getPaymentList(orderDir, pageIndex, pageSize, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                onPaymentSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String error) {
                onPaymentFailure(type, error);
                return true;
            }
        });
    }

    @Override
    public void onPaymentSuccess(String result) {
        mPaymentView.hideProgress();
        mPaymentView.updatePaymentSuccess(result);
    }


    @Override
    public void onPaymentFailure(int type, String error) {
        mPaymentView.hideProgress();
        mPaymentView.updatePaymentFail(type, error);
    }
}
