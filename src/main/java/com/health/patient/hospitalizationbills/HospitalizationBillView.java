/*
 * Callbacks a screen implements to show progress and receive bill query outcomes.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillView {
    void showProgress();
    void hideProgress();
    void refreshHospitalizationBillSuccess(String result);
    void refreshHospitalizationBillFailure(String error);
}
