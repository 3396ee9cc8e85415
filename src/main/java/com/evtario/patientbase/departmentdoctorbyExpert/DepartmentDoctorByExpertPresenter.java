/*
 * Entry point the expert doctor screen calls; isshowProgress decides whether a progress indicator
 * appears.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

public interface DepartmentDoctorByExpertPresenter {
    void hospitalDepartmentDoctorArraySortBySchedule(String department_id, String date, boolean isshowProgress);
}
