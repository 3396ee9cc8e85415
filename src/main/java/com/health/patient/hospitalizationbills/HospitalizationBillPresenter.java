/*
 * Contract for asking for one page of hospitalization bills, optionally with progress.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillPresenter {
   void getHospitalizatinBill(String card_id,String in_patient_no,String deposit_flow_no,String bill_date,int page_index,int page_size,boolean isShowProgress);
}
