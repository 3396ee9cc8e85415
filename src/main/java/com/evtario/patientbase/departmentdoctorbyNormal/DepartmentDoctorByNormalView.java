/*
 * View operations the presenter calls for progress display, response delivery and error reporting.
 */
package com.evtario.patientbase.departmentdoctorbyNormal;

public interface DepartmentDoctorByNormalView {
    void showProgress();
    void hideProgress();
    void getDoctorEnd(String responseDate);
    void setHttpException(String statusMsg);
}
