/*
 * Completion callbacks that pass a request's response string or its failure message.
 */
package com.evtario.patientbase.departmentdoctorbyExpert;

public interface OnDoctorByTitleEndListener {
    void onDoctorByTitleSuccess(String data);
    void onDoctorByTitleFailure(String statusMsg);
}
