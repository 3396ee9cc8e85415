/*
 * Joins a doctor-list view to its interactor for paged loading. The load call may show progress
 * and hands this presenter to the interactor as callback. Either result hides progress, then
 * refreshes the list or reports the error.
 */
package com.evtario.patientbase.myAppointmentdoctor;

import android.content.Context;

public class AppointmentDoctorPresenterImpl implements AppointmentDoctorPresenter,OnGetAppointmentDoctorListener {
	private AppointmentDoctorInteractor doctorInteractor;
	private AppointmentDoctorView doctorView;
	
	public AppointmentDoctorPresenterImpl(AppointmentDoctorView doctorView,Context context){
		this.doctorView = doctorView;
		this.doctorInteractor = new AppointmentDoctorInteractorImpl(context);
	}

	/**
	 * 获取数据
	 */
	@Override
	public void myAppointmentHospitalDoctorArray(int page_no, int page_size,boolean isshowProgress) {
		// Turning this off for a page load still leads to hideProgress on completion, so the view
		// must accept a hide without a prior show.
		if(isshowProgress){
			doctorView.showProgress();
		}
		doctorInteractor.myAppointmentHospitalDoctorArray(page_no,page_size,this);
	}
	

	@Override
	public void onGetDoctorListSuccess(String result) {
		doctorView.hideProgress();
		doctorView.refreshDcotors(result);
	}

	@Override
	public void onGetDoctorListFailure(String error) {
		doctorView.hideProgress();
		doctorView.setHttpException(error);
	}

}
