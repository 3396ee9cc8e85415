/*
 * Starts a chat-settings fetch for a doctor, with progress shown optionally.
 */
package com.health.im.conversation.setting;

public interface ChatSettingPresenter {
	public void getChatSetting(String doctorGuid,boolean isShowProgress);
}
