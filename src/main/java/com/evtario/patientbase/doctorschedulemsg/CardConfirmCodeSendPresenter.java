/*
 * Contract for asking that a card confirmation code be sent.
 */
package com.evtario.patientbase.doctorschedulemsg;

public interface CardConfirmCodeSendPresenter {

    void registrationCardConfirmCodeSend(String operation, String card_id);
}
