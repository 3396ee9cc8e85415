/*
 * Fetches one bill's detail over HTTP and relays the outcome to the view. getBillDetail shows
 * progress, then sends the id with the current user token. The HTTP callback is routed into this
 * class's own listener methods. Each of them hides progress before handing the raw body or the
 * error message to the view.
 */
package com.health.patient.hospitalizationdetail;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * <p/>
 * 住院账单Presenter实现类
 */
public class HospitaliztionBillDetailPresenterImpl implements HospitalizationBillDetailPresenter, OnHospiatlizationBillDetailListener {
    private HospitaliztionBillDetailView mHospitaliztionBillDetailView;
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

    public HospitaliztionBillDetailPresenterImpl(Context context, HospitaliztionBillDetailView hospitaliztionBillDetailView) {
        this.mHospitaliztionBillDetailView = hospitaliztionBillDetailView;
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getBillDetail(String billId) {
        mHospitaliztionBillDetailView.showProgress();
        // The token is read when each request is made, so it reflects whoever is logged in at that
        // moment.
        mEvtarioHttpRequestUtil.getInPatientBillDetailById(billId, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String newString) {
                onBillDetailSuccess(newString);
            }

            @Override
            public boolean onFailure(int error, String message) {
                // Only the message is forwarded; the numeric error code goes no further than this
                // callback.
                onBillDetailFailure(message);
                return true;
            }
        });
    }

    @Override
    public void onBillDetailSuccess(String result) {
        // Progress is hidden first so the loading view is gone before the result is rendered or
        // toasted.
        mHospitaliztionBillDetailView.hideProgress();
        mHospitaliztionBillDetailView.updateBillDetailSuccess(result);
    }

    @Override
    public void onBillDetailFailure(String error) {
        mHospitaliztionBillDetailView.hideProgress();
        mHospitaliztionBillDetailView.updateBillDetailFail(error);
    }
}
