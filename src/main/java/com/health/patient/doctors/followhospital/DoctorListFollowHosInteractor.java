/*
 * Contract for requesting one page of the follow-hospital doctor list, with the answer delivered
 * through a listener.
 */
package com.health.patient.doctors.followhospital;

public interface DoctorListFollowHosInteractor {
    public void getMyFollowHospitalDoctorArray(int page_no, int page_size, OnGetDoctorListFollowHosListener listener);

}
