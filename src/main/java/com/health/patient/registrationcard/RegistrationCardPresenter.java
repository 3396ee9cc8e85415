/*
 * Request to load the current user's registration card list.
 */
package com.health.patient.registrationcard;

public interface RegistrationCardPresenter {
    void getRegistrationCardArray();
}
