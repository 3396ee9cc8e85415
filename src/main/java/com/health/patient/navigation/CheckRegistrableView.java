/*
 * Methods a screen implements to show progress and the registrability outcome or error.
 */
package com.health.patient.navigation;

public interface CheckRegistrableView {
    void showProgress();

    void hideProgress();

    void dealWithCheckRegistrableResult(String result);

    void setHttpException(String message);
}
