/*
 * Screen-side callbacks for progress, errors and the raw introduction response.
 */
package com.health.patient.hosintroduction;

public interface HosIntroductionView {
    void showProgress();
    void hideProgress();
    void setHttpException(String error);
    void refreshIntroduction(String result);
}
