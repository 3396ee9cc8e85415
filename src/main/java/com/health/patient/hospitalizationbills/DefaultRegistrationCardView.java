/*
 * Screen-side callbacks for progress and the default registration card result.
 */
package com.health.patient.hospitalizationbills;

public interface DefaultRegistrationCardView
{
    void showProgress();
    void hideProgress();
    void refreshDefaultRegistrationCardSuccess(String result);
    void refreshDefaultRegistrationCardFailure(String error);
}
