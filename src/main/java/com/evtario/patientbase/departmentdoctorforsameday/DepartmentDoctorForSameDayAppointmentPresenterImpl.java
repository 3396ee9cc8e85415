/*
 * Presenter for the same-day appointment doctor list that links its view to its interactor. A
 * request optionally shows progress and passes this presenter in as the listener; completion hides
 * progress and then forwards the response string or error message to the view.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

import android.content.Context;

public class DepartmentDoctorForSameDayAppointmentPresenterImpl implements DepartmentDoctorForSameDayAppointmentPresenter,OnDoctorBySameDayEndListener{
    private DepartmentDoctorForSameDayAppointmentView getDoctorView;
    private DepartmentDoctorForSameDayAppointmentInteractor getDoctorInteractor;

    public DepartmentDoctorForSameDayAppointmentPresenterImpl(DepartmentDoctorForSameDayAppointmentView getDoctorView, Context context) {
        this.getDoctorView = getDoctorView;
        // The interactor is created from the context here, so each presenter holds its own request
        // helper.
        this.getDoctorInteractor = new DepartmentDoctorForSameDayAppointmentImpl(context);
    }

    @Override
    public void onDoctorByTitleSuccess(String data) {
        // Hiding progress first keeps the indicator from still showing while the view processes
        // the data.
        getDoctorView.hideProgress();
        getDoctorView.getDoctorEnd(data);
    }

    @Override
    public void onDoctorByTitleFailure(String statusMsg) {
        getDoctorView.hideProgress();
        getDoctorView.setHttpException(statusMsg);
    }

    @Override
    public void hospitalDepartmentDoctorArraySortByTitle(String department_id, String type, boolean isshowProgress) {
        // Both completion callbacks call hideProgress even when this flag was false and nothing
        // was shown.
        if(isshowProgress){
            getDoctorView.showProgress();
        }
        getDoctorInteractor.hospitalDepartmentDoctorArraySortByTitle(department_id,type,this);
    }


}
