/*
 * Requests an area list by passing the operation and province id to the HTTP request helper. It
 * sends only the stored user token, with no user id. The result text or the failure message is
 * forwarded to the caller's listener, and the error code is dropped.
 */
package com.health.patient.tabsearch;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

/**
 * HosAreaInteractorImpl
 */
public class HosAreaInteractorImpl implements HosAreaInteractor {
	private EvtarioHttpRequestUtil mRequest;

	public HosAreaInteractorImpl(Context context) {
		mRequest = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getAreaArray(String operation, String provinceid,
			final OnGetHosAreaListener listener) {
		HttpRequestListener httpRequestListener = new HttpRequestListener() {

			public void onSuccess(String result) {
				listener.onGetHosAreaSuccess(result);
			}

			public boolean onFailure(int error, String message) {
				listener.onGetHosAreaFailure(message);
				return true;
			}
		};
		mRequest.doGetAreaArray(operation, provinceid,
				AppSharedPreferencesHelper.getCurrentUserToken(),
				httpRequestListener);
	}
}
