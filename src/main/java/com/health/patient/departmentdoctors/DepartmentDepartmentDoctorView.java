/*
 * Callbacks a presenter uses to toggle progress and deliver a result or an error.
 */
package com.health.patient.departmentdoctors;

public interface DepartmentDepartmentDoctorView {
	public void showProgress();
	public void hideProgress();
	public void refreshDepartmentDcotors(String result);
	public void setHttpException(String err);
}
