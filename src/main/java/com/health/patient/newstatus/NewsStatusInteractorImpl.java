/*
 * Relays the two status updates to EvtarioHttpRequestUtil. It adds the current user token from
 * AppSharedPreferencesHelper to each request. It forwards the success body or failure message to
 * an OnNewsStatusupdatedListener. Both methods use the same listener interface, so the callback
 * alone does not tell the caller which update finished.
 */
package com.health.patient.newstatus;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class NewsStatusInteractorImpl implements NewsStatusInteractor {

    private EvtarioHttpRequestUtil mRequest = null;

    public NewsStatusInteractorImpl(Context context) {
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void updateNewsStatus(long news_id, String user_guid, String hospital_guid, final OnNewsStatusupdatedListener listener) {
        // The user_guid argument is not sent; only the news id, hospital guid and token go into
        // the request.
        mRequest.doNewsStatusUpdate(news_id, hospital_guid, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                // The integer code is dropped, and the listener gets only the message text.
                listener.onFailure(s);
                return true;
            }
        });
    }

    @Override
    public void updateInfoStatus(String type, long id, final OnNewsStatusupdatedListener listener) {
        // Type and id are passed through unchanged, with the token read at call time.
        mRequest.updateInfoStatus(type, id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public boolean onFailure(int i, String s) {
                // As above, only the message text is forwarded to the listener.
                listener.onFailure(s);
                return true;
            }
        });
    }
}
