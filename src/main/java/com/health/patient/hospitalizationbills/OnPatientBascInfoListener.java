/*
 * Receives the raw result string or error of a basc info request.
 */
package com.health.patient.hospitalizationbills;

public interface OnPatientBascInfoListener {
    void onGetPatientBascInfoSuccess(String result);

    void onGetPatientBascInfoFailure(String error);
}
