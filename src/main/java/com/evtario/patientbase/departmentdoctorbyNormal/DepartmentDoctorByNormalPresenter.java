/*
 * Called by the normal doctor screen; isshowProgress controls whether progress is shown while the
 * request runs.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

public interface DepartmentDoctorByNormalPresenter {
    void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, boolean isshowProgress);
}
