/*
 * Receives the hospital position response body, or the failure message text.
 */
package com.health.patient.navigation;

public interface OnGetHospitalPositionFinishedListener {
    void onGetHospitalPositionSuccess(String result);

    void onGetHospitalPositionFailure(String errorMsg);
}
