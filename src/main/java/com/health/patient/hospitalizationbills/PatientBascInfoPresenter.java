package com.health.patient.hospitalizationbills;

/**
 * Starts a basic info request for a card, inpatient number and deposit flow number.
 */
public interface PatientBascInfoPresenter {
    void getPatientBascInfo(String card_id, String in_patient_no, String depost_flow_no);
}
