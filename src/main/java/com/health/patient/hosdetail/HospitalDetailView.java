/*
 * View contract for the hospital detail screen: progress, detail text, department text and error
 * text.
 */
package com.health.patient.hosdetail;

public interface HospitalDetailView {
    void showProgress();
    void hideProgress();
    void refreshHosDetailInfo(String hosDetailInfo);
    void setHttpException(String error);
    void refreshHosDepartment(String hosDepartment);
}
