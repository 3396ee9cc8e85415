/*
 * Request to bind a card number to an identity card number.
 */
package com.health.patient.registrationcard;

public interface BindRegistrationCardPresenter {
    void bindRegistrationCard(String id_card, String card_no);
}
