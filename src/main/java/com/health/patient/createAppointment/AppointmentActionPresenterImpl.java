/*
 * Sits between the view and the interactor. Each request first shows progress and passes the
 * presenter itself as the listener. On either callback it hides progress before handing the body
 * or the message to the view.
 */
package com.health.patient.createAppointment;

import android.content.Context;

public class AppointmentActionPresenterImpl implements AppointmentActionPresenter, OnAppointmentActionFinishedListener {
    private AppointmentActionView actionView;
    private AppointmentActionInteractor actionInteractor;

    public AppointmentActionPresenterImpl(AppointmentActionView actionView, Context context) {
        this.actionView = actionView;
        // The interactor is built here from the context, so each presenter owns its own request
        // helper.
        this.actionInteractor = new AppointmentActionInteractorImpl(context);
    }

    @Override
    public void onUpdateAppointmentStatusDatSuccess(String result) {
        actionView.hideProgress();
        actionView.AppointmentActionEnd(result);
    }

    @Override
    public void onUpdateAppointmentStatusFailure(String error) {
        actionView.hideProgress();
        actionView.setHttpException(error);
    }

    @Override
    public void updateAppointmentStatus(String appointment_guid, String doctor_guid, String patient_guid, String event, String address, String time, String memo, String operation) {
        actionView.showProgress();
        // Passing this routes both outcomes to the two callbacks above.
        actionInteractor.updateAppointmentStatus(appointment_guid, doctor_guid, patient_guid, event, address, time, memo, operation, this);
    }
}
