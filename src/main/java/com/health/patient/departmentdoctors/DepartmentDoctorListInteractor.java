/*
 * Contract for fetching a department's doctors and reporting back through a listener.
 */
package com.health.patient.departmentdoctors;

public interface DepartmentDoctorListInteractor {
	public void getDepartmentDoctorArray(String department_id, OnGetDepartmentDoctorListListener listener);
}
