/*
 * Single request a screen uses to submit card details so that a new registration card is added.
 */
package com.health.patient.registrationcard;

public interface AddRegistrationCardPresenter {
    void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String
            card_no, String confirm_code);
}
