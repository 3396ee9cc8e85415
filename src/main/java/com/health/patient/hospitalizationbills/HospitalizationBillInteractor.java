/*
 * Fetches one page of inpatient bills for a patient and date, and reports the outcome to the given
 * listener.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillInteractor {
	public void getHospitalizationBill(String card_id, String in_patient_no, String deposit_flow_no, String bill_date, int page_index,
			int page_size, final OnHospitalizationBillListener listener);
}
