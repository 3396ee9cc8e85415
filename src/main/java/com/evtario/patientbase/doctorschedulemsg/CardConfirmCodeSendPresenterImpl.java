/*
 * Connects a CardConfirmCodeSendView to the send interactor and acts as its listener. Success
 * passes the raw result to confirmCodeSendFinish, and failure passes the message to
 * setHttpException. It never calls showProgress or hideProgress, so any progress display is left
 * to the view.
 */
package com.evtario.patientbase.doctorschedulemsg;

import android.content.Context;

public class CardConfirmCodeSendPresenterImpl implements CardConfirmCodeSendPresenter,
        OnCardConfirmCodeSendFinishedListener {

	private CardConfirmCodeSendView doctorScheduleView;

	private CardConfirmCodeSendInteractor doctorScheduleInteractor;

	public CardConfirmCodeSendPresenterImpl(CardConfirmCodeSendView doctorView,
                                            Context context) {
		doctorScheduleView = doctorView;
		doctorScheduleInteractor = new CardConfirmCodeSendInteractorImpl(context);
	}


    @Override
    public void onSendConfirmMsgSuccess(String result) {
        doctorScheduleView.confirmCodeSendFinish(result);
    }

    @Override
    public void onSendConfirmMsgFailure(String error) {
        doctorScheduleView.setHttpException(error);
    }

    @Override
    public void registrationCardConfirmCodeSend(String operation, String card_id) {
        // The presenter passes itself, so both outcomes come back through its own callbacks.
        doctorScheduleInteractor.registrationCardConfirmCodeSend(operation, card_id, this);
    }
}
