/*
 * Asks the user to confirm, then tells the server to clear the user's group-send messages, and on
 * success posts a GroupMsgClearEvent and closes. The confirmation dialog is created on first use
 * and shown again on later calls.
 */
package com.health.im.conversation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.im.chat.event.GroupMsgClearEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.widget.MyDialogFactory;

public class GroupMsgClearActivity extends BaseActivity {

	
	private Dialog clearDialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_msg_clear);
		initTitle();
	}

	private void initTitle() {
		decodeSystemTitle(R.string.title_group_send, backClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds the confirmation dialog on the first call and reuses it afterwards; only its clear
	 * button starts the request.
	 */
	public void clearGroupMsg(View v) {
		if(clearDialog != null) {
			clearDialog.show();
		}else {
			clearDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
					getString(R.string.group_clear_msg_tips),
					getString(R.string.common_cancel),
					getString(R.string.group_clear),
					null,
					new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							clearDialog.dismiss();
							clearGroupMsg();
						}}, 0, R.color.text_enable_color);
		}
	}
	
	/**
	 * 清空群消息
	 */
	private void clearGroupMsg() {
		// Failure only hides the loading view and leaves the screen open; success posts the event
		// before finishing so listeners can drop their group messages.
		showLoadingView();
		final EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		request.doGroupMessageClean(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String obj) {
				dismissLoadingView();
				postEventBus(new GroupMsgClearEvent());
				finish();
			}

			@Override
			public boolean onFailure(int returnCode, String errorMessage) {
				dismissLoadingView();
				return true;
			}
		});
	}
	
}
