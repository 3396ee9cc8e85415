/*
 * Contract for starting a department doctor request by date; the result arrives through the
 * supplied listener.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

public interface DepartmentDoctorByExpertInteractor {
    void hospitalDepartmentDoctorArraySortBySchedule(String department_id, String date, OnDoctorByTitleEndListener listener);
}
