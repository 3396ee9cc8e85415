/*
 * Callbacks a follow-hospital doctor-list screen provides for progress and for the raw result or
 * error.
 */
package com.health.patient.doctors.followhospital;

public interface DoctorListFollowHosView
{

	public void refreshDcotors(String collectionArray);

	public void setHttpException(String error);

	public void showProgress();

	public void hideProgress();

}
