/*
 * Fetches patient basc info by card, inpatient and deposit numbers, reporting to a listener.
 */
package com.health.patient.hospitalizationbills;

public interface PatientBascInfoInteractor {
    void getPatientBascInfo(
            String card_id,
            String in_patient_no,
            String depost_flow_no,
            OnPatientBascInfoListener onPatientBascInfoListener);
}
