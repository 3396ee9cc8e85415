/*
 * Screen contract that receives raw search replies and error text, plus progress control.
 */
package com.health.patient.searchDoctor;

public interface DoctorSearchView {
    void showProgress();
    void hideProgress();
    void refreshDcotors(String  result);
    void setHttpException(String  errorMsg);
}
