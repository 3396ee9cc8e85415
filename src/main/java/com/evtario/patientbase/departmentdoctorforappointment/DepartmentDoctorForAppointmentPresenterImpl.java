/*
 * Presenter for the appointment doctor list that connects its view to its interactor. Starting a
 * request optionally shows progress and makes this presenter the listener; each callback first
 * hides progress, then gives the view either the raw response or the error message.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

import android.content.Context;

public class DepartmentDoctorForAppointmentPresenterImpl implements DepartmentDoctorForAppointmentPresenter,OnDoctorByAppointmentEndListener{
    private DepartmentDoctorForAppointmentView getDoctorView;
    private DepartmentDoctorForAppointmentInteractor getDoctorInteractor;

    public DepartmentDoctorForAppointmentPresenterImpl(DepartmentDoctorForAppointmentView getDoctorView, Context context) {
        this.getDoctorView = getDoctorView;
        // Built directly from the context, so this presenter always uses its own interactor and
        // HTTP helper.
        this.getDoctorInteractor = new DepartmentDoctorForAppointmentImpl(context);
    }

    @Override
    public void onDoctorByScheduleSuccess(String data) {
        // Progress is hidden before the data is delivered, so the indicator is already down when
        // the view handles the response.
        getDoctorView.hideProgress();
        getDoctorView.getDoctorEnd(data);
    }

    @Override
    public void onDoctorByScheduleFailure(String statusMsg) {
        getDoctorView.hideProgress();
        getDoctorView.setHttpException(statusMsg);
    }

    @Override
    public void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, boolean isshowProgress) {
        // Completion still calls hideProgress when the flag is false, so the view must accept
        // hiding progress that was never shown.
        if(isshowProgress){
            getDoctorView.showProgress();
        }
        getDoctorInteractor.hospitalDepartmentDoctorArrayFilterBySchedule(department_id,date,this);
    }
}
