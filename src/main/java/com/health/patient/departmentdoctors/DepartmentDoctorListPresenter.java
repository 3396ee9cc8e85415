/*
 * Presenter contract: load a department's doctors, optionally showing a progress indicator first.
 */
package com.health.patient.departmentdoctors;

public interface DepartmentDoctorListPresenter {
	public void getDepartmentDoctorArray(String department_id,boolean isShowProgress);
}
