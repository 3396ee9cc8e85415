/*
 * Follows the same flow as the general doctor-list presenter, here for the follow-hospital list.
 * It optionally shows progress, then requests through its own interactor with itself as the
 * listener. On completion it hides progress and forwards the raw result or error. hideProgress
 * runs even when progress was never shown.
 */
package com.health.patient.doctors.followhospital;

import android.content.Context;

public class DoctorListFollowHosPresenterImpl implements DoctorListFollowHosPresenter, OnGetDoctorListFollowHosListener
{
	private DoctorListFollowHosInteractor doctorInteractor;
	private DoctorListFollowHosView doctorView;

	public DoctorListFollowHosPresenterImpl(DoctorListFollowHosView doctorView, Context context)
	{
		this.doctorView = doctorView;
		this.doctorInteractor = new DoctorListFollowHosInteractorImpl(context);
	}

	public void getMyFollowHospitalDoctorArray(int page_no , int page_size , boolean isshowProgress )
	{
		if( isshowProgress == true )
		{
			doctorView.showProgress();
		}
		this.doctorInteractor.getMyFollowHospitalDoctorArray(page_no , page_size , this );
	}

	public void onGetDoctorListSuccess(String result)
	{
		doctorView.hideProgress();
		doctorView.refreshDcotors(result);

	}

	public void onGetDoctorListFailure(String error)
	{
		doctorView.hideProgress();
		doctorView.setHttpException(error);
	}

}
