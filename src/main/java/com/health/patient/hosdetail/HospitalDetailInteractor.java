/*
 * Declares the two hospital network requests, each reporting back through an
 * OnHospitalDetailListener.
 */
package com.health.patient.hosdetail;

public interface HospitalDetailInteractor {
    void getHospitalDepartment(String requestType, String hospital_guid, OnHospitalDetailListener listener);

    void getHospital(String hospital_guid, OnHospitalDetailListener listener);
}
