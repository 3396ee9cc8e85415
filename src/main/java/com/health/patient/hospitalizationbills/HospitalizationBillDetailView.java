/*
 * Callbacks for the bill detail screen: progress shown and hidden, then either the raw result or
 * an error message.
 */
package com.health.patient.hospitalizationbills;

public interface HospitalizationBillDetailView {
	void showProgress();

	void hideProgress();

	void updateHospitalizationBillDetailSuccess(String result);

	void updateHospitalizationBillDetailFail(String error);
}
