/*
 * Contract for fetching the default registration card for a listener.
 */
package com.health.patient.hospitalizationbills;

public interface DefaultRegistrationInteractor {
    void getDefaultRegistration(final OnDefaultRegistrationCardListener listener);
}
