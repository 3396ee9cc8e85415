/*
 * Contract for fetching one page of doctors, filtered by hospital, department and keyword, with
 * the answer delivered through a listener.
 */
package com.health.patient.doctors;

public interface DoctorListInteractor
{

	public void getDoctorArray(int page_no, int page_size, String operation, String patient_guid,
			String hospital_guid, String department_id, String keyword,
			OnGetDoctorListListener listener);

}
