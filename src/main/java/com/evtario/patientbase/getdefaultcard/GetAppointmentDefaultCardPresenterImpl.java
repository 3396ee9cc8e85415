/*
 * Drives a default-card screen. A request first shows progress and runs the interactor with this
 * presenter as its listener, and each outcome hides progress before passing the content or error
 * to the view.
 */
package com.evtario.patientbase.getdefaultcard;

import android.content.Context;

public class GetAppointmentDefaultCardPresenterImpl implements GetAppointmentDefaultCardPresenter, OnGetAppointmentDefaultCardEndListener {
    private GetAppointmentDefaultCardView createAppointmentView;
    private GetAppointmentDefaultCardInteractor cteateAppointmentInteractor;

    public GetAppointmentDefaultCardPresenterImpl(GetAppointmentDefaultCardView doctorView, Context context) {
        this.createAppointmentView = doctorView;
        // The interactor is created here, so its request helper is bound to the context passed at
        // construction.
        cteateAppointmentInteractor = new GetAppointmentDefaultCardInteractorImpl(context);
    }

    @Override
    public void onDefaultAppointmentSuccess(String content) {
        createAppointmentView.hideProgress();
        createAppointmentView.getDefaultAppointmentFinish(content);
    }

    @Override
    public void onDefaultAppointmentFailure(String error) {
        createAppointmentView.hideProgress();
        createAppointmentView.setHttpException(error);
    }

    @Override
    public void registerAppointmentDefaultCardGet(String doctor_guid) {
        createAppointmentView.showProgress();
        cteateAppointmentInteractor.registerAppointmentDefaultCardGet(doctor_guid,this);
    }
}
