/*
 * Contract for sending a card confirmation code and reporting the outcome.
 */
package com.evtario.patientbase.doctorschedulemsg;

public interface CardConfirmCodeSendInteractor {

    void registrationCardConfirmCodeSend(String operation, String card_id, OnCardConfirmCodeSendFinishedListener listener);

}
