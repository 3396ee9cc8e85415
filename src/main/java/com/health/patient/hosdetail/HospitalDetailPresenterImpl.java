/*
 * Connects a HospitalDetailView to a HospitalDetailInteractorImpl. View calls start requests, and
 * the presenter, passed as the listener, turns each reply into view calls. Every reply first calls
 * hideProgress, then passes the body to the matching refresh method or the error to
 * setHttpException.
 */
package com.health.patient.hosdetail;

import android.content.Context;

public class HospitalDetailPresenterImpl implements HospitalDetailPresenter, OnHospitalDetailListener {

    private HospitalDetailView actionView;
    private HospitalDetailInteractor actionInteractor;

    public HospitalDetailPresenterImpl(HospitalDetailView hospitalDetailView, Context context) {
        actionView = hospitalDetailView;
        actionInteractor = new HospitalDetailInteractorImpl(context);
    }

    @Override
    public void onGetHospitalDepartmentSuccess(String result) {
        actionView.hideProgress();
        actionView.refreshHosDepartment(result);
    }

    @Override
    public void onGetHospitalDepartmentFailure(String error) {
        actionView.hideProgress();
        actionView.setHttpException(error);
    }

    /**
     * showProgress runs only when asked, but hideProgress runs on every reply either way.
     */
    public void getHospitalDepartment(String requestType, String hospital_guid, boolean isShowProgress) {
        if (isShowProgress) {
            actionView.showProgress();
        }
        actionInteractor.getHospitalDepartment(requestType, hospital_guid, this);
    }

    @Override
    public void onGetHospitalDetailSuccess(String result) {
        actionView.hideProgress();
        actionView.refreshHosDetailInfo(result);
    }

    @Override
    public void onGetHospitalDetailFailure(String error) {
        actionView.hideProgress();
        actionView.setHttpException(error);
    }

    @Override
    public void getHospital(String hospital_guid) {
        actionInteractor.getHospital(hospital_guid, this);
    }
}
