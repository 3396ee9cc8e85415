/*
 * Receives the raw result string or error of a bill request.
 */
package com.health.patient.hospitalizationbills;

public interface OnHospitalizationBillListener {
    void onGetHospitalizationBillSuccess(String result);

    void onGetHospitalizationBillFailure(String error);
}
