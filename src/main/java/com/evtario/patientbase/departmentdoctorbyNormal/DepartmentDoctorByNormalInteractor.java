/*
 * Contract for the schedule-filtered doctor request; results come back through the given listener.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

public interface DepartmentDoctorByNormalInteractor {
    void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, OnDoctorByNormalEndListener listener);
}
