/*
 * Callbacks the presenter drives: toggling progress, delivering raw response data, or reporting an
 * error message.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

public interface DepartmentDoctorByExpertView {
    void showProgress();
    void hideProgress();
    void getDoctorEnd(String responseDate);
    void setHttpException(String statusMsg);
}
