/*
 * Called by the appointment doctor screen; the flag chooses whether a progress indicator is shown.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

public interface DepartmentDoctorForAppointmentPresenter {
    void hospitalDepartmentDoctorArrayFilterBySchedule(String department_id, String date, boolean isshowProgress);
}
