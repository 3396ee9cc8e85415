/*
 * Called by the same-day appointment screen; isshowProgress decides whether progress is displayed
 * during the request.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

public interface DepartmentDoctorForSameDayAppointmentPresenter {
    void hospitalDepartmentDoctorArraySortByTitle(String department_id,String type, boolean isshowProgress);
}
