/*
 * Connects the view to the interactor. It optionally shows progress, starts the request with
 * itself as listener, and on either outcome hides progress before handing the view the result or
 * the error text.
 */
package com.health.patient.departmentdoctors;

import android.content.Context;

public class DepartmentDoctorListPresenterImpl implements DepartmentDoctorListPresenter, OnGetDepartmentDoctorListListener {

	private DepartmentDepartmentDoctorView doctorView;
	private DepartmentDoctorListInteractor doctorInteractor;

	public DepartmentDoctorListPresenterImpl(DepartmentDepartmentDoctorView doctorView, Context context) {
		this.doctorView = doctorView;
		doctorInteractor = new DepartmentDoctorListInteractorImpl(context);
	}
	
	@Override
	public void getDepartmentDoctorArray(String department_id,boolean isShowProgress) {
		if (isShowProgress) {
			doctorView.showProgress();
		}
		doctorInteractor.getDepartmentDoctorArray(department_id,this);
	}

	@Override
	public void onGetDepartmentDoctorListSuccess(String result) {
		// hideProgress runs even when showProgress was skipped, so the view has to tolerate a hide
		// with no matching show.
		doctorView.hideProgress();
		doctorView.refreshDepartmentDcotors(result);
	}

	@Override
	public void onGetDepartmentDoctorListFailure(String errorMessage) {
		doctorView.hideProgress();
		doctorView.setHttpException(errorMessage);
	}

}
