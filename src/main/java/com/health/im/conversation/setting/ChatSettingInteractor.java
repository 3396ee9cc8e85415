/*
 * Fetches a doctor's chat settings and reports the outcome to a listener.
 */
package com.health.im.conversation.setting;

public interface ChatSettingInteractor {
	public void getChatSetting(String doctor_guid,OnChatSettingListener listener);
}
