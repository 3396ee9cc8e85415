/*
 * Presenter entry point that requests one page of filtered doctors, optionally showing progress
 * while it loads.
 */
package com.health.patient.doctors;

public interface DoctorListPresenter {

    public void getDoctorArray(
            int page_no,
            int page_size,
            String operation,
            String patient_guid,
            String hospital_guid,
            String department_id,
            String keyword,
            boolean isshowProgress);

}
