/*
 * Request to delete the registration card identified by an id_card string.
 */
package com.health.patient.registrationcard;

public interface DeleteRegistrationCardPresenter {
	void deleteRegistrationCard(String id_card);
}
