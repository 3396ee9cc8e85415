/*
 * Callbacks a doctor-list screen provides for progress and for the raw result or error.
 */
package com.health.patient.doctors;

public interface DoctorListView
{
	public void refreshDcotors(String collectionArray);

	public void setHttpException(String error);

	public void showProgress();

	public void hideProgress();

}
