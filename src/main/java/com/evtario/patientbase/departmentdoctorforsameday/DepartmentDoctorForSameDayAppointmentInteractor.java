/*
 * Contract for the title-sorted doctor request by department and type; the outcome goes to the
 * listener.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

public interface DepartmentDoctorForSameDayAppointmentInteractor {
    void hospitalDepartmentDoctorArraySortByTitle(String department_id, String type, OnDoctorBySameDayEndListener listener);
}
