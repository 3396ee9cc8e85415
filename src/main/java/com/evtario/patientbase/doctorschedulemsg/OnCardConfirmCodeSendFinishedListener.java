/*
 * Receives a confirmation-code send's raw result or error message.
 */
package com.evtario.patientbase.doctorschedulemsg;

public interface OnCardConfirmCodeSendFinishedListener {

    void onSendConfirmMsgSuccess(String result);
    void onSendConfirmMsgFailure(String error);

}
