/*
 * Entry point the view calls to mark the registration card with the given id as default.
 */
package com.health.patient.registrationcard.setdefault;

public interface SetDefaultRegistrationCardPresenter {
    void setDefaultRegistrationCard(String card_id);
}
