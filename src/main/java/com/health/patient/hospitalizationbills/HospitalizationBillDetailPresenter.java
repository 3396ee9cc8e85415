/*
 * Asks for the details of a single bill, identified by its item code.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillDetailPresenter {
	void getBillDetail(String itemCode);
}
