/*
 * Sends a card confirmation-code request over HTTP with the operation, the card id and the current
 * user's token. It hands the raw result or the error message to the listener unchanged.
 */
package com.evtario.patientbase.doctorschedulemsg;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class CardConfirmCodeSendInteractorImpl implements CardConfirmCodeSendInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public CardConfirmCodeSendInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void registrationCardConfirmCodeSend(String operation, String card_id, final OnCardConfirmCodeSendFinishedListener listener) {
        // The token is read on every call, so the signed-in user at send time is the one used.
        String userToken = AppSharedPreferencesHelper.getCurrentUserToken();
        mRequest.doregistrationCardConfirmCodeSend(operation, card_id, userToken, new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSendConfirmMsgSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                // The numeric failure code is dropped, and the listener gets only the message.
                listener.onSendConfirmMsgFailure(s);
                return true;
            }
        });
    }
}
