/*
 * Progress and result hooks that the chat-settings presenter drives.
 */
package com.health.im.conversation.setting;

public interface ChatSettingView {
	public void showProgress();
	public void hideProgress();
	public void refreshChatSettingSuccess(String result);
	public void refreshChatSettingFailure(String error);
}
