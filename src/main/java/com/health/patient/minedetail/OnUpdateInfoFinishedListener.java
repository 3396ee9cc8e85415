/*
 * Callback pair through which the interactor reports a profile update's server text or error text.
 */
package com.health.patient.minedetail;

public interface OnUpdateInfoFinishedListener {
    void onUpdateInfoSuccess(String result);
    void onUpdateInfoFailure(String error);
}
