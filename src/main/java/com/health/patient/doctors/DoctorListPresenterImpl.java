/*
 * Mediates between a doctor-list view and a DoctorListInteractorImpl built from the same Context.
 * A request can show progress first, and the presenter passes itself as the listener. Either
 * callback hides progress before forwarding the raw result or error to the view.
 */
package com.health.patient.doctors;

import android.content.Context;

public class DoctorListPresenterImpl implements DoctorListPresenter, OnGetDoctorListListener {
    private DoctorListInteractor doctorInteractor;
    private DoctorListView doctorView;

    public DoctorListPresenterImpl(DoctorListView doctorView, Context context) {
        this.doctorView = doctorView;
        doctorInteractor = new DoctorListInteractorImpl(context);
    }

    @Override
    public void getDoctorArray(int page_no, int page_size, String operation,
                               String patient_guid, String hospital_guid, String department_id, String keyword,
                               boolean isshowProgress) {

        // When isshowProgress is false, progress is never shown, but hideProgress is still called
        // when the request completes.
        if (isshowProgress == true) {
            doctorView.showProgress();
        }
        doctorInteractor.getDoctorArray(page_no, page_size, operation, patient_guid, hospital_guid, department_id, keyword, this);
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
