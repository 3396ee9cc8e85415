/*
 * Presenter for the normal doctor list that joins its view to its interactor. A request optionally
 * shows progress and registers this presenter as the listener; success hides progress and delivers
 * the response string, and failure hides progress and reports the message.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

import android.content.Context;

public class DepartmentDoctorByNormalPresenterImpl implements DepartmentDoctorByNormalPresenter,OnDoctorByNormalEndListener{
    private DepartmentDoctorByNormalView getDoctorView;
    private DepartmentDoctorByNormalInteractor getDoctorInteractor;

    public DepartmentDoctorByNormalPresenterImpl(DepartmentDoctorByNormalView getDoctorView, Context context) {
        this.getDoctorView = getDoctorView;
        // The interactor is created here from the context, so each presenter owns a separate
        // request helper.
        this.getDoctorInteractor = new DepartmentDoctorByNormalImpl(context);
    }

    @Override
    public void onDoctorByScheduleSuccess(String data) {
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
        // If false, no progress is shown, yet both completion callbacks call hideProgress
        // regardless of this flag.
        if(isshowProgress){
            getDoctorView.showProgress();
        }
        getDoctorInteractor.hospitalDepartmentDoctorArrayFilterBySchedule(department_id,date,this);
    }
}
