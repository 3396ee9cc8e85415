/*
 * Fetches share content through EvtarioHttpRequestUtil.doShareApp and relays the outcome to an
 * OnGetShareContentFinishedListener. On success it passes the raw result JSON; on failure it
 * passes only the error message and drops the status code.
 */
package com.seldafen.share;

import android.content.Context;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * 分享内容处理
 */
public class ShareInteractorImpl implements ShareInteractor {

    private Context mContext;
    private EvtarioHttpRequestUtil mRequest;

    public ShareInteractorImpl(Context context) {
        mContext = context;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getShareContent(final OnGetShareContentFinishedListener listener) {
        mRequest.doShareApp(new HttpRequestListener() {
            @Override
            public void onSuccess(String resultJson) {
                listener.onSuccess(resultJson);
            }

            @Override
            public boolean onFailure(int statusCode, String errMsg) {
                listener.onFailure(errMsg);
                // Returning true tells the HTTP layer to show the error prompt too, following
                // HttpRequestListener's contract.
                return true;
            }
        });
    }
}
