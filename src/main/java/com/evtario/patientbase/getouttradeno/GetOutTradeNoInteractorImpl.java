/*
 * Sends the getOutTradeNo request with the given platform, source type, source id and card id plus
 * the current user's token. It then forwards the raw response text or the failure message to the
 * listener.
 */
package com.evtario.patientbase.getouttradeno;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class GetOutTradeNoInteractorImpl implements GetOutTradeNoInteractor {
    private EvtarioHttpRequestUtil mRequest;

    public GetOutTradeNoInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getOutTradeNo(String platform, String src_type, String src_id, String card_id, final OnGetOutTradeNoFinishedListener listener) {
        // Arguments go through unchanged and in the same order, with the token inserted last.
        mRequest.getOutTradeNo(platform,src_type, src_id,card_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

            @Override
            public void onSuccess(String content) {
                listener.onGetOutTradeNoSuccess(content);
            }

            @Override
            public boolean onFailure(int responseCode, String message) {

                // The response code is dropped, so only the message reaches the listener.
                listener.onGetOutTradeNoFailure(message);
                return true;
            }
        });
    }
}
