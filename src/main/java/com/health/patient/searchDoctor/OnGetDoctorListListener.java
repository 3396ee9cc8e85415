/*
 * Callback pair reporting a doctor search's raw response text or its error message.
 */
package com.health.patient.searchDoctor;

public interface OnGetDoctorListListener {
    void onGetDoctorListSuccess(String result);
    void onGetDoctorListFailure(String error);
}
