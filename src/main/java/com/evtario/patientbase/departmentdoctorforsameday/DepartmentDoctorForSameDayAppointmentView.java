/*
 * Progress, response and error hooks that the same-day presenter calls.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

public interface DepartmentDoctorForSameDayAppointmentView {
    void showProgress();
    void hideProgress();
    void getDoctorEnd(String responseDate);
    void setHttpException(String statusMsg);
}
