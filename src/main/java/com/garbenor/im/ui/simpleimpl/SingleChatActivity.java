package com.garbenor.im.ui.simpleimpl;

import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.SendPlugin;

/**
 * One-to-one chat with the user of extra "id" (ActivityType 1). Adds the quick reply plugin (send
 * type 9) to the common chat.
 */
public class SingleChatActivity extends ChatActivity {

	@Override
	protected int getFromType() {
		// 1 = single chat
		return 1;
	}

	@Override
	public void onSendPlugin(SendPlugin sp) {
		// Send type 9 is quick reply. The pull-up panels close first, then the quick reply list
		// opens; other types go to the common chat.
		if (sp.getSendType() == 9) {
			mEditView.hideAllPullUpView(true);
			startQuickReplayActivity();
		} else {
			super.onSendPlugin(sp);
		}
	}

	/**
	 * The app opens its quick reply list here and puts the reply picked into the edit view with
	 * appendEditViewText.
	 */
	protected void startQuickReplayActivity() {
	}
}
