/*
 * Lets a view ask for hospital departments or hospital detail.
 */
package com.health.patient.hosdetail;

public interface HospitalDetailPresenter {
    void getHospitalDepartment(String requestType, String hospital_guid, boolean isShowProgress);

    void getHospital(String hospital_guid);
}
