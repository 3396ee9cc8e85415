/*
 * Callback pair through which a set-default-card request reports its result text or its error
 * text.
 */
package com.health.patient.registrationcard.setdefault;

public interface OnSetDefaultRegistrationCardListener {
    void onSetDefaultRegistrationCardSuccess(String result);
    void onSetDefaultRegistrationCardFailure(String error);
}
