/*
 * Reports a doctor-list request's raw result string or its error message.
 */
package com.health.patient.doctors;

public interface OnGetDoctorListListener
{

	public void onGetDoctorListSuccess(String result);

	public void onGetDoctorListFailure(String error);

}
