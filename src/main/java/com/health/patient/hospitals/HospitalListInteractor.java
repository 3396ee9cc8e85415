/*
 * Fetches one page of the hospital list and reports the result through the given listener.
 */
package com.health.patient.hospitals;

public interface HospitalListInteractor {
    public void getHosArray(int page_no, int page_size, String operation, String using, String default_prev_id, OnGetHospitalListListener onGetHospitalListListener);
}
