/*
 * Loads one page of a card's bills and passes the outcome to a BillView. getMyBill can show
 * progress first. It forwards the card id, bill type, page index and page size, all as strings,
 * plus the current user's token to EvtarioHttpRequestUtil.getBillList. Its listener calls
 * onMyBillSuccess or onMyBillFailure, which hide progress and hand the raw response or error to
 * the view.
 */
package com.health.patient.bill;

import android.content.Context;
import android.util.Log;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class MyBillPresenterImpl implements MyBillPresenter, OnMyBillListener {

    private final static String TAG = MyBillPresenterImpl.class.getSimpleName();

    private BillView mBillListView;
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public MyBillPresenterImpl(Context context, BillView billListView) {
        mBillListView = billListView;
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getMyBill(String cardId, String billType, String pageIndex, String pageSize, boolean isShowProgress) {
        Log.d(TAG, "我的账单:Presenter card id : " + cardId + ", billType: " + billType + ", pageIndex: " + pageIndex + ", pageSize: " + pageSize);
        // With isShowProgress false no loader is shown, yet hideProgress is still called when the
        // answer arrives. The view must therefore accept hiding a loader that was never shown.
        if (isShowProgress) {
            mBillListView.showProgress();
        }
        mEvtarioHttpRequestUtil.getBillList(cardId, billType, pageIndex, pageSize, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "我的账单:Presenter 成功: result: " + result);
                onMyBillSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String error) {
                Log.d(TAG, "我的账单:Presenter 失败: type: " + type + ", error: " + error);
                onMyBillFailure(type, error);
                return true;
            }
        });
    }

    @Override
    public void onMyBillSuccess(String result) {
        mBillListView.hideProgress();
        mBillListView.updateBillSuccess(result);
    }

    @Override
    public void onMyBillFailure(int type, String error) {
        mBillListView.hideProgress();
        mBillListView.updateBillFail(type, error);
    }
}
