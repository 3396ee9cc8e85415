/*
 * Sends the third-party payment fields (trade number, result status, total fee) through
 * EvtarioHttpRequestUtil, together with the value of
 * AppSharedPreferencesHelper.getCurrentUserToken(). It then relays the HTTP outcome to an
 * OnThirdPartyPayFinishedListener.
 */
package com.evtario.patientbase.thirdpartypay;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class ThirdPartyPayInteractorImpl implements ThirdPartyPayInteractor {

	private EvtarioHttpRequestUtil mRequest;
	
	public ThirdPartyPayInteractorImpl(Context context){
		mRequest = new EvtarioHttpRequestUtil(context);
	}
	
	@Override
	public void thirdPartyPay(String out_trade_no, String resultStatus,
			String total_fee, final OnThirdPartyPayFinishedListener listener) {
		
		mRequest.thirdPartyPay(out_trade_no, resultStatus, total_fee, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String result) {
				listener.onThirdPartyPaySuccess(result);
			}

			@Override
			public boolean onFailure(int type, String msg) {
				// Only the message is forwarded; the failure type code is not passed on.
				listener.onThirdPartyPayFailure(msg);
				return true;
			}
		});
	}

}
