/*
 * Connects a doctor-detail view to a DoctorDetailInteractorImpl built from the given Context.
 * getDoctor shows progress and starts the request, passing this presenter as the listener. The
 * success or failure callback then hides progress and hands the result string or error message to
 * the view.
 */
package com.health.patient.doctordetail;

import android.content.Context;

public class DoctorDetailPresenterImpl implements DoctorDetailPresenter, OnGetDoctorInfoFinishedListener {
    private DoctorDetailInteractor mineInteractor;
    private DoctorDetailView doctorView;

    public DoctorDetailPresenterImpl(DoctorDetailView doctorView, Context context) {
        this.doctorView = doctorView;
        mineInteractor = new DoctorDetailInteractorImpl(context);
    }

    @Override
    public void onGetDoctorInfoSuccess(String result) {
        doctorView.hideProgress();
        doctorView.refreshDoctor(result);
    }

    @Override
    public void onGetDoctorInfoFailure(String error) {
        doctorView.hideProgress();
        doctorView.setHttpException(error);
    }

    @Override
    public void getDoctor(String operation, String doctor_guid, boolean isShowProgress) {
        doctorView.showProgress();
        mineInteractor.getDoctor(operation, doctor_guid, this);
    }

}
