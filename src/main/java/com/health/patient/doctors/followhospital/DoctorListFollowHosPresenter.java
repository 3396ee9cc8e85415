/*
 * Presenter entry point requesting one page of follow-hospital doctors, optionally with progress
 * shown.
 */
package com.health.patient.doctors.followhospital;

public interface DoctorListFollowHosPresenter
{

	public void getMyFollowHospitalDoctorArray(int page_no, int page_size, boolean isshowProgress );

}
