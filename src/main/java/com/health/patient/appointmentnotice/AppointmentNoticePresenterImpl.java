/*
 * Connects AppointmentNoticeView to the interactor. A request goes out through
 * AppointmentNoticeInteractorImpl with this presenter as the listener, and a successful result
 * string is handed to the view to show as a dialog. A failure produces no change in the view.
 */
package com.health.patient.appointmentnotice;

import android.content.Context;

public class AppointmentNoticePresenterImpl implements AppointmentNoticePresenter, OnAppointmentNoticeListener {

    private AppointmentNoticeView mView;
    private AppointmentNoticeInteractor mInteractor;

    public AppointmentNoticePresenterImpl(AppointmentNoticeView view, Context context) {
        mView = view;
        mInteractor = new AppointmentNoticeInteractorImpl(context);
    }

    @Override
    public void getAppointmentNotice(String type) {
        mInteractor.getAppointmentNotice(type, this);
    }

    @Override
    public void onGetAppointmentNoticeSuccess(String result) {
        mView.showAppointmentNoticeDialog(result);
    }

    @Override
    public void onGetAppointmentNoticeFailure(String error) {

    }
}
