/*
 * Success and failure callbacks for the title-sorted doctor request.
 */
package com.evtario.patientbase.departmentdoctorforsameday;

public interface OnDoctorBySameDayEndListener {
    void onDoctorByTitleSuccess(String data);
    void onDoctorByTitleFailure(String statusMsg);
}
