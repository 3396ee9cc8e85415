/*
 * Connects an appointment screen to the network interactor. Requests go to the interactor with
 * this presenter as the listener, and its callbacks update the view. Progress is hidden on both
 * success and failure. getAppointmentArray never shows progress itself, so the caller decides when
 * to show it. On failure the error reaches the view before progress is hidden; on success the
 * result arrives after.
 */
package com.evtario.mvp.appointment;

import android.content.Context;

public class AppointmentPresenterImpl implements AppointmentPresenter, OnGetAppointmentListener{
    private AppointmentInteractor appointmentInteractor;
    private AppointmentListView appointmentView;

    public AppointmentPresenterImpl(AppointmentListView doctorView, Context mContext){
        appointmentView = doctorView;
        appointmentInteractor = new AppointmentInteractorImpl(mContext);
    }

    @Override
    public void onGetAppointmentSuccess(String result) {
        appointmentView.hideProgress();
        appointmentView.refreshAppointment(result);
    }

    @Override
    public void onGetAppointmentFailure(String error) {
        appointmentView.setHttpException(error);
        appointmentView.hideProgress();
    }

    @Override
    public void getAppointmentArray(int page_no, int page_size, String status, String type) {
        appointmentInteractor.getAppointmentArray(page_no, page_size, status,type, this);
    }
}
