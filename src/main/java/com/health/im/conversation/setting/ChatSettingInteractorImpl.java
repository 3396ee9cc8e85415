/*
 * Sends the chat-settings request through the HTTP helper with the current user's token. It
 * forwards the raw reply string, or the failure message, to the listener unchanged and does no
 * parsing of its own.
 */
package com.health.im.conversation.setting;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class ChatSettingInteractorImpl implements ChatSettingInteractor {

	/**
	 * Created once per interactor from the constructor's Context and reused for every fetch.
	 */
	private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;

	public ChatSettingInteractorImpl(Context context) {
		mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(context);
	}

	@Override
	public void getChatSetting(String doctor_guid,final OnChatSettingListener listener) {
		mEvtarioHttpRequestUtil.getChatSetting(doctor_guid,AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			@Override
			public void onSuccess(String result) {
				listener.onGetChatSettingSuccess(result);
			}

			@Override
			public boolean onFailure(int type, String msg) {
				listener.onGetChatSettingFailure(msg);
				return true;
			}
		});
	}

}
