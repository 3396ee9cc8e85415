/*
 * Joins the view to a DoctorScheduleTimeInteractorImpl built from the context, and listens to that
 * interactor itself. A request shows progress first. Either outcome hides the progress, then hands
 * the raw result to refreshScheduleTime or the message to setHttpException.
 */
package com.evtario.patientbase.doctorscheduletime;

import android.content.Context;

public class DoctorScheduleTimePresenterImpl implements DoctorScheduleTimePresenter,OnGetDoctorScheduleTimeFinishedListener {
    private DoctorScheduleTimeView doctorScheduleView;
    private DoctorScheduleTimeInteractor doctorScheduleInteractor;

    public DoctorScheduleTimePresenterImpl(DoctorScheduleTimeView doctorView,Context context) {
        doctorScheduleView = doctorView;
        doctorScheduleInteractor=new DoctorScheduleTimeInteractorImpl(context);
    }

    @Override
    public void onGetDoctorScheduleSuccess(String result) {
        doctorScheduleView.hideProgress();
        doctorScheduleView.refreshScheduleTime(result);
    }

    @Override
    public void onGetDoctorScheduleFailure(String strMsg) {
        doctorScheduleView.hideProgress();
        doctorScheduleView.setHttpException(strMsg);
    }

    @Override
    public void getDoctorScheduleTime(String scheduleId) {
        doctorScheduleView.showProgress();
        // Passing this as the listener routes both callbacks above back to the view.
        doctorScheduleInteractor.getDoctorScheduleTime(scheduleId,this);

    }

}
