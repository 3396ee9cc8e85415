/*
 * Receives the registrability response body, or the failure message text.
 */
package com.health.patient.navigation;

public interface OnCheckRegistrableListener {
    void onCheckRegistrableSuccess(String result);

    void onCheckRegistrableFailure(String errorMsg);
}
