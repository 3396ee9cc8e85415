/*
 * Presenter that passes bill queries from a HospitalizationBillView to a
 * HospitalizationBillInteractorImpl it creates, and is itself the listener that interactor reports
 * to. Each success or failure first hides the progress indicator, then hands the raw result string
 * or error text to the view unchanged.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

public class HospitalizationBillPresenterImpl implements HospitalizationBillPresenter, OnHospitalizationBillListener {

    private HospitalizationBillView mHospitalizationBillView;
    private HospitalizationBillInteractor mHospitalizationBillInteractor;

    public HospitalizationBillPresenterImpl(HospitalizationBillView mHospitalizationBillView, Context context) {
        this.mHospitalizationBillView = mHospitalizationBillView;
        mHospitalizationBillInteractor = new HospitalizationBillInteractorImpl(context);
    }

    @Override
    public void onGetHospitalizationBillSuccess(String result) {
        mHospitalizationBillView.hideProgress();
        mHospitalizationBillView.refreshHospitalizationBillSuccess(result);
    }

    @Override
    public void onGetHospitalizationBillFailure(String error) {
        mHospitalizationBillView.hideProgress();
        mHospitalizationBillView.refreshHospitalizationBillFailure(error);
    }

    @Override
    public void getHospitalizatinBill(String card_id, String in_patient_no, String deposit_flow_no, String bill_date, int page_index, int page_size, boolean isShowProgress) {
        // Progress appears only when requested, but both callbacks hide it whether or not it was
        // shown.
        if (isShowProgress) mHospitalizationBillView.showProgress();
        mHospitalizationBillInteractor.getHospitalizationBill(card_id, in_patient_no, deposit_flow_no,bill_date, page_index, page_size,this);
    }
}
