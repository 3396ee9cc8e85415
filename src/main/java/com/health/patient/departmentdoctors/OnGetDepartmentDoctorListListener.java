/*
 * Callback pair an interactor uses to report the raw response or the error text.
 */
package com.health.patient.departmentdoctors;

public interface OnGetDepartmentDoctorListListener {
	public void onGetDepartmentDoctorListSuccess(String result);
	public void onGetDepartmentDoctorListFailure(String errorMessage);
}
