package com.example.xbcxim_demo.activity;

import android.app.Activity;

import com.health.im.R;
import com.garbenor.utils.SystemUtils;

import java.io.File;

/**
 * The files received in chats, in the RecieveFile folder DemoIMMessage saves them to: the folder
 * browser SelectOrgnizeFileActivity opened there, where checking a file adds it to the shared
 * selection and send returns to the chat.
 */
public class RecieveFileLookActivity {

	public static void lunch(Activity activity) {
		// This path must stay in step with the folder received files are saved to, or the browser
		// opens on a different folder.
		SelectOrgnizeFileActivity.lunch(activity,
				SystemUtils.getExternalCachePath(activity) + File.separator + "RecieveFile",
				activity.getString(R.string.select_recieve));
	}
}
