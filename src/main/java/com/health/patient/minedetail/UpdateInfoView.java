/*
 * Callbacks a screen implements so the presenter can drive its loading indicator and report the
 * success text or an error message.
 */
package com.health.patient.minedetail;

public interface UpdateInfoView {
    void showProgress();

    void hideProgress();

    void updateInfoFinish(String result);

    void setHttpException(String error);
}
