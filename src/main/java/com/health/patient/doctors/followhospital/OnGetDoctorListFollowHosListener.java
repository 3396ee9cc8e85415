/*
 * Reports the follow-hospital list request's raw result string or its error message.
 */
package com.health.patient.doctors.followhospital;

public interface OnGetDoctorListFollowHosListener
{

	public void onGetDoctorListSuccess(String result);

	public void onGetDoctorListFailure(String error);

}
