/*
 * Hospital list screen callbacks: progress, raw list body, error text.
 */
package com.health.patient.hospitals;

public interface HospitalListView {
	public void showProgress();

	public void hideProgress();

	public void refreshHospitals(String hosArray);

	public void setHttpException(String errorInfo);
}
