/*
 * Drives a finished-appointment screen. A load may show progress, then runs the interactor with
 * this presenter as the listener, and either outcome hides progress before handing the content or
 * error to the view.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

import android.content.Context;

public class CurrentAppointmentFinishedPresenterImpl implements CurrentAppointmentFinishedPresenter, OnCurrentAppointmentFinishedEndListener {
    private CurrentAppointmentFinishedView createAppointmentView;
    private CurrentAppointmentFinishedInteractor cteateAppointmentInteractor;

    public CurrentAppointmentFinishedPresenterImpl(CurrentAppointmentFinishedView doctorView, Context context) {
        this.createAppointmentView = doctorView;
        cteateAppointmentInteractor = new CurrentAppointmentFinishedInteractorImpl(context);
    }

    @Override
    public void onGetAppointmentSuccess(String content) {
        createAppointmentView.hideProgress();
        createAppointmentView.getCurrentAppointmentFinished(content);
    }

    @Override
    public void onGetAppointmentFailure(String error) {
        createAppointmentView.hideProgress();
        createAppointmentView.setHttpException(error);
    }

    @Override
    public void hospitalRegisterAppointmentFinishedArray(boolean isshowprogress) {
        // With false, progress is never shown, yet both callbacks still call hideProgress, so the
        // view must accept a hide when nothing was shown.
        if (isshowprogress){
            createAppointmentView.showProgress();
        }
        cteateAppointmentInteractor.hospitalRegisterAppointmentFinishedArray(this);
    }


}
