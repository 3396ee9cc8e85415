/*
 * Looks up cards either by personal details with a confirm code, or by id_card alone.
 */
package com.health.patient.registrationcard;

public interface QueryRegistrationCardPresenter {
	void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card, String telephone, String confirm_code);
	void queryRegistrationCardListByCardID(String id_card);
}
