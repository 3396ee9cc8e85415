/*
 * Callbacks that deliver hospital detail and department results as raw strings, or an error
 * message for each.
 */
package com.health.patient.hosdetail;

public interface OnHospitalDetailListener {
    void onGetHospitalDetailSuccess(String hosDetailInfo);
    void onGetHospitalDetailFailure(String error);
    void onGetHospitalDepartmentSuccess(String hosDepartmentInfo);
    void onGetHospitalDepartmentFailure(String error);
}
