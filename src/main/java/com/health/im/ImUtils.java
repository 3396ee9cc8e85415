/*
 * Static helpers that forward to the IMApplication singleton and assemble the recent-conversation
 * list. loadXbkpConversationsWithRecentChat reads all recent chats, pulls out pinned ones via
 * getXbkpTopConversationList, and may insert a group-send pseudo entry. triggerXbWelcomeMessage
 * sends at most one welcome request per account, service id and day, using stored preferences both
 * to decide and to record the send. Every forwarding method assumes IMApplication.onCreate has
 * already run.
 */
package com.health.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.im.conversation.setting.ConversationSettings;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatManager;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.DateUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImUtils {
	
	private static final String TAG = ImUtils.class.getSimpleName();
	/**
	 * Id and display name of the pseudo conversation added for group sending, which
	 * isGroupSendItem recognises.
	 */
	private static final String GROUP_SEND = "群发消息";

	public static Class<?> getChatHistoryActivity() {
		return Message_TabActivity.class;
	}
	
	public static boolean isLogined(){
		return IMApplication.getInstance().isLogined();
	}
	

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static List<String> getTopConversationNameList() {
		return IMApplication.getInstance().getTopConversationNameList();
	}
	
	public static String getAppToken() {
		return IMApplication.getInstance().getAppToken();
	}
	
	public static void setLastMessage(TextView vw, String from) {
		if (!isLogined()) {
		}
	}
	
	public static void logout(){
		IMApplication.getInstance().logout();
	}
	
	public static boolean isGroupSendItem(String conversationName) {
		// equalsIgnoreCase is called on the constant, so a null name returns false.
		return GROUP_SEND.equalsIgnoreCase(conversationName);
	}
	
	public static void startMyPatientActivity(Activity activity){
		IMApplication.getInstance().startMyPatientActivity(activity);
	}
	
	public static void gotoConversationSettingsXb(Context context, String conversationName, int chattype, int count) {
		
			Intent intent = new Intent(context, ConversationSettings.class);
			Bundle extras = new Bundle();
			extras.putString("conversation_name", conversationName);
			extras.putInt("conversation_type", chattype);
			extras.putInt("conversation_msg_count", count);
			intent.putExtras(extras);
			context.startActivity(intent);
	
	}
	
	/**
	 * Resulting order is pinned chats first, then the group-send entry when enabled, then the
	 * remaining chats in manager order. Example: chats [a, b, c] with b pinned and group sending
	 * on give [b, 群发消息, a, c].
	 */
	public static List<RecentChat> loadXbkpConversationsWithRecentChat() {
		List<RecentChat> totalConversationList = RecentChatManager.getInstance().getAllRecentChat();
		List<RecentChat> topConversationList = getXbkpTopConversationList(totalConversationList);
		List<RecentChat> normalConversationList = new ArrayList<RecentChat>();
		for (RecentChat chatinfo : totalConversationList) {
			// Pinned chats taken from totalConversationList are found here because equals is
			// reflexive, so they are left out of the normal list.
			if (!topConversationList.contains(chatinfo)) {
				normalConversationList.add(chatinfo);
			}
		}

		if (IMApplication.getInstance().availableGroupMessage()) {
			RecentChat chat = new RecentChat(GROUP_SEND);
			chat.setName(GROUP_SEND);
			// Inserted before the pinned chats are prepended, which leaves it directly after them.
			normalConversationList.add(0, chat);
		}
		
		normalConversationList.addAll(0, topConversationList);
		return normalConversationList;
	}

	/**
	 * Keeps the pinned chats that already exist, in chat-list order. For each pinned name without
	 * a chat it adds a placeholder named with its stored nickname and activity type 1.
	 */
	private static List<RecentChat> getXbkpTopConversationList(List<RecentChat> totalConversationList) {
		List<RecentChat> topList = new ArrayList<RecentChat>();
		List<String> nameList = getTopConversationNameList();
		List<String> existedList = new ArrayList<String>();
		for (RecentChat chatInfo : totalConversationList) {
			// Case-sensitive match against the lower-cased names, so an id "Abc" does not match
			// the name "abc". That chat stays in the normal list, and a placeholder is added for
			// "abc".
			if (nameList.contains(chatInfo.getId())) {
				existedList.add(chatInfo.getId());
				topList.add(chatInfo);
			}
		}
		// Mutates the list from getTopConversationNameList, which is built fresh on each call.
		nameList.removeAll(existedList);
		for (String name : nameList) {
			RecentChat chatinfo = new RecentChat(name);
			chatinfo.setName(AppSharedPreferencesHelper.getKnownNickName(name));
			chatinfo.setActivityType(1);
			topList.add(chatinfo);
		}
		return topList;
	}
	
	public static void triggerXbWelcomeMessage(final Activity activity, final String id) {
		// Does nothing unless id is an online service user and the network check returns true.
		if(AppSharedPreferencesHelper.isOnlineXbkpServiceUser(id)) {
			if (Utils.checkShowInvalidNetworkMsg(activity)) {
				final String userId = AppSharedPreferencesHelper.getCurrentUid();
				// Captured before the request, so the saved greeting time is the send time, not
				// the reply time.
				final long now = System.currentTimeMillis();
				
				if (shouldSkipXbTrigger(userId, id, now)) {
					return;
				}
				
				HttpRequestListener httpRequestListener = new HttpRequestListener() {
					@Override
					public void onSuccess(String result) {
						// Recorded only on success, so a failed request is attempted again on the
						// next trigger the same day.
						AppSharedPreferencesHelper.saveLastXbServiceHello(userId, id, now);
					}

					@Override
					public boolean onFailure(int type, String message) {
						ToastUtil.getInstance(activity).makeText(message);
						Logger.e("triggerXbWelcomeMessage failure, + type = " + type + ", error = " + message);
						return false;
					}
				};
				EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(activity);
				String onLineServiceUserId = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
				// The request targets the stored online service user, not the id argument.
				request.doOnlineHelpWelcome(onLineServiceUserId, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
			}
		}
	}

	private static boolean shouldSkipXbTrigger(String loginId, String id, long now) {
		Logger.d("shouldSkipTrigger, loginId = " + loginId + ", id = " + id + ", now = " + now);
		// A null account or id never suppresses the request.
		if (loginId != null && id != null) {
			long savedTime = AppSharedPreferencesHelper.getLastXbServiceHelloTime();
			String savedId = AppSharedPreferencesHelper.getLastXbServiceHelloName();
			String saveAccount = AppSharedPreferencesHelper.getLastXbHelloAccountId();
			// All three stored values must match: id and account case-insensitively, and the time
			// on the same day according to DateUtil. Example: a greeting to "svc" as "u1" saved
			// yesterday gives false today, so the greeting is sent again.
			if (id.equalsIgnoreCase(savedId) && loginId.equalsIgnoreCase(saveAccount) && DateUtil.isIdenticalDay(now, savedTime)) {
				return true;
			}
		}
		return false;
	}

}
