/*
 * Hospital list request outcome: raw body on success, message on failure.
 */
package com.health.patient.hospitals;

public interface OnGetHospitalListListener {
	void onGetHospitalListSuccess(String newString);

	void onGetHospitalListFailure(String error);
}
