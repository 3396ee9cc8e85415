/*
 * Connects the doctor search screen to its interactor. searchDoctorArray forwards the page request
 * with this object as the listener. Each reply first hides progress on the view, then delivers the
 * raw result or the error text. No parsing happens here; the view reads the response itself.
 */
package com.health.patient.searchDoctor;

import android.content.Context;

public class DoctorSearchPresenterImpl implements DoctorSearchPresenter, OnGetDoctorListListener {

    private DoctorSearchView doctorView;
    private DoctorSearchInteractor doctorInteractor;

    public DoctorSearchPresenterImpl(DoctorSearchView doctorView, Context context) {
        this.doctorView = doctorView;
        this.doctorInteractor = new DoctorSearchInteractorImpl(context);
    }

    @Override
    public void searchDoctorArray(int page_no, int page_size, String keyword) {
        doctorInteractor.searchDoctorArray(page_no,page_size,keyword,this);
    }

    @Override
    public void onGetDoctorListSuccess(String result) {
        doctorView.hideProgress();
        doctorView.refreshDcotors(result);
    }

    @Override
    public void onGetDoctorListFailure(String error) {
        doctorView.hideProgress();
        doctorView.setHttpException(error);
    }
}
