/*
 * Asks for the current user's default registration card.
 */
package com.health.patient.hospitalizationbills;

public interface DefaultRegistrationCardPresenter {
    void getDefaultRegistrationCard();
}
