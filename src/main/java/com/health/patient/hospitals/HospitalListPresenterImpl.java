/*
 * Connects a hospital list view to an interactor built from the context and registers itself as
 * the interactor's result listener. Each outcome first hides progress, then passes the raw body to
 * refreshHospitals or the message to setHttpException.
 */
package com.health.patient.hospitals;

import android.content.Context;

public class HospitalListPresenterImpl implements HospitalListPresenter, OnGetHospitalListListener {

    private HospitalListView hosView;
    private HospitalListInteractor hosInteractor;

    public HospitalListPresenterImpl(HospitalListView hosView, Context context) {
        this.hosView = hosView;
        this.hosInteractor = new HospitalListInteractorImpl(context);
    }

    @Override
    public void onGetHospitalListSuccess(String newString) {
        hosView.hideProgress();
        this.hosView.refreshHospitals(newString);
    }

    @Override
    public void onGetHospitalListFailure(String error) {
        hosView.hideProgress();
        hosView.setHttpException(error);
    }

    @Override
    public void getHosArray(int page_no, int page_size, String operation, String using, String default_prev_id) {
        // showProgress is not called here, so the view must start its own progress before calling
        // this.
        hosInteractor.getHosArray(page_no, page_size, operation, using, default_prev_id, this);
    }
}
