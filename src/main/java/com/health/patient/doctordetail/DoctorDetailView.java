/*
 * Callbacks a doctor-detail screen provides so a presenter can toggle progress and deliver doctor
 * data or errors.
 */
package com.health.patient.doctordetail;

public interface DoctorDetailView
{
	public void refreshDoctor(String doctorArray);

	public void setHttpException(String error);

	public void showProgress();

	public void hideProgress();

}
