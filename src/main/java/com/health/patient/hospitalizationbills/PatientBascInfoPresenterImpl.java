/*
 * Presenter that starts a patient basc info request through a PatientBascInfoInteractorImpl it
 * creates, and forwards the outcome to a PatientBascInfoView. It registers itself as the
 * interactor's listener; progress is shown before every request and hidden before the result or
 * error is passed on unchanged.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;

public class PatientBascInfoPresenterImpl implements PatientBascInfoPresenter, OnPatientBascInfoListener {

    private PatientBascInfoView mPatientBascInfoView;
    private PatientBascInfoInteractor mPatientBascInfoInteractor;

    public PatientBascInfoPresenterImpl(Context context, PatientBascInfoView patientBascInfoView) {
        mPatientBascInfoView = patientBascInfoView;
        mPatientBascInfoInteractor = new PatientBascInfoInteractorImpl(context);
    }

    @Override
    public void getPatientBascInfo(String card_id, String in_patient_no, String depost_flow_no) {
        // Unlike the bill presenter, this one shows progress on every request.
        mPatientBascInfoView.showProgress();
        mPatientBascInfoInteractor.getPatientBascInfo(card_id, in_patient_no, depost_flow_no, this);
    }

    @Override
    public void onGetPatientBascInfoSuccess(String result) {
        mPatientBascInfoView.hideProgress();
        mPatientBascInfoView.refreshPatientBascInfoSuccess(result);
    }

    @Override
    public void onGetPatientBascInfoFailure(String error) {
        mPatientBascInfoView.hideProgress();
        mPatientBascInfoView.refreshPatientBascInfoFailure(error);
    }
}
