/*
 * Entry point the screen calls to search one page of doctors by keyword.
 */
package com.health.patient.searchDoctor;

public interface DoctorSearchPresenter {
    void searchDoctorArray(int page_no, int page_size, String keyword);
}
