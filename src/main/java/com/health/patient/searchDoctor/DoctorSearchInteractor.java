/*
 * Contract for fetching one page of doctors that match a keyword, with the answer delivered
 * asynchronously.
 */
package com.health.patient.searchDoctor;

public interface DoctorSearchInteractor {
    void searchDoctorArray(int page_no, int page_size, String keyword, OnGetDoctorListListener listener);
}
