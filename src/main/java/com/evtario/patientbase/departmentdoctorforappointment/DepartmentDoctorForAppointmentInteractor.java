/*
 * Contract for fetching a department's doctors on a date; the listener receives the outcome.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

public interface DepartmentDoctorForAppointmentInteractor {
    void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, OnDoctorByAppointmentEndListener listener);
}
