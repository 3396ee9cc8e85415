/*
 * Request to refresh a single registration card identified by id_card.
 */
package com.health.patient.registrationcard.newversion;

public interface RefreshRegistrationCardPresenter {
	void refreshRegistrationCard(String id_card);
}
