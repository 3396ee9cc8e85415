/*
 * Completion callbacks reporting a doctor-info request's raw result string or its error message.
 */
package com.health.patient.doctordetail;

public interface OnGetDoctorInfoFinishedListener
{

	public void onGetDoctorInfoSuccess(String result);

	public void onGetDoctorInfoFailure(String error);

}
