/*
 * Sends a payment request through EvtarioHttpRequestUtil and turns its HTTP callbacks into
 * OnPaymentFinishedListener calls. The request carries the caller's four arguments plus the value
 * of AppSharedPreferencesHelper.getCurrentUserToken(), read fresh on each call.
 */
package com.evtario.patientbase.payment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class PaymentInteractorImpl implements PaymentInteractor {

	private EvtarioHttpRequestUtil mRequest;
	
	public PaymentInteractorImpl(Context context){
		mRequest = new EvtarioHttpRequestUtil(context);
	}
	
	@Override
	public void pay(String type, String confirm_code, String id, String card_id,
			final OnPaymentFinishedListener listener) {
		
		mRequest.pay(type, confirm_code, id, card_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String result) {
				listener.onPaymentSuccess(result);
			}

			@Override
			public boolean onFailure(int type, String msg) {
				// Only the message reaches the listener; the failure type code is dropped here.
				listener.onPaymentFailure(msg);
				return true;
			}
		});
	}

}
