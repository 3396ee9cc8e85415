/*
 * Callbacks a screen implements for progress and basc info request outcomes.
 */
package com.health.patient.hospitalizationbills;

public interface PatientBascInfoView {
    void showProgress();

    void hideProgress();

    void refreshPatientBascInfoSuccess(String result);

    void refreshPatientBascInfoFailure(String error);
}
