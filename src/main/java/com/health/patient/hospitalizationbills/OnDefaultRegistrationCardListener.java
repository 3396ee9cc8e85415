/*
 * Receives the result or error of a default registration card request.
 */
package com.health.patient.hospitalizationbills;

public interface OnDefaultRegistrationCardListener {
    void onDefaultRegistrationCardSuccess(String result);

    void onDefaultRegistrationCardFailure(String error);
}
