/*
 * Entry point a hospital list screen calls to load a page.
 */
package com.health.patient.hospitals;

public interface HospitalListPresenter {
    public void getHosArray(int page_no, int page_size, String operation, String using, String default_prev_id);

}
