/*
 * Methods the presenter uses to show or hide progress, pass the response string and report an
 * error.
 */
package com.evtario.patientbase.departmentdoctorforappointment;

public interface DepartmentDoctorForAppointmentView {
    void showProgress();
    void hideProgress();
    void getDoctorEnd(String responseDate);
    void setHttpException(String statusMsg);
}
