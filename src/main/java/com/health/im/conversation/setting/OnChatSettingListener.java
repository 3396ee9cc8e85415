/*
 * Receives the outcome of a chat-settings fetch: raw reply text or a failure message.
 */
package com.health.im.conversation.setting;

public interface OnChatSettingListener {
	public void onGetChatSettingSuccess(String result);
	
	public void onGetChatSettingFailure(String error);
}
