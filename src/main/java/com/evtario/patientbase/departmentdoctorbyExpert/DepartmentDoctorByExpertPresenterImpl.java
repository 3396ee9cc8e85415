/*
 * Presenter for the expert doctor screen that sits between its view and interactor. A request
 * optionally shows progress, then hands this presenter to the interactor as the listener; each
 * completion hides progress and passes either the response or the error message to the view.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

import android.content.Context;

public class DepartmentDoctorByExpertPresenterImpl implements DepartmentDoctorByExpertPresenter, OnDoctorByTitleEndListener {
    private DepartmentDoctorByExpertView getDoctorView;
    private DepartmentDoctorByExpertInteractor getDoctorInteractor;

    public DepartmentDoctorByExpertPresenterImpl(DepartmentDoctorByExpertView getDoctorView, Context context) {
        this.getDoctorView = getDoctorView;
        // Each presenter builds its own interactor from the context, and with it its own HTTP
        // helper.
        this.getDoctorInteractor = new DepartmentDoctorByExpertImpl(context);
    }

    @Override
    public void onDoctorByTitleSuccess(String data) {
        getDoctorView.hideProgress();
        getDoctorView.getDoctorEnd(data);
    }

    @Override
    public void onDoctorByTitleFailure(String statusMsg) {
        getDoctorView.hideProgress();
        getDoctorView.setHttpException(statusMsg);
    }

    @Override
    public void hospitalDepartmentDoctorArraySortBySchedule(String department_id, String date, boolean isshowProgress) {
        // hideProgress still runs on completion when this is false, so the view must tolerate
        // hiding progress that it never showed.
        if(isshowProgress){
            getDoctorView.showProgress();
        }
        getDoctorInteractor.hospitalDepartmentDoctorArraySortBySchedule(department_id,date,this);
    }
}
