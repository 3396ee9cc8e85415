package com.garbenor.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMContact;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.PinyinUtils;
import com.garbenor.utils.SystemUtils;

import java.io.File;

/**
 * Base of the IM screens on top of BaseActivity: closes itself when the login screen is launched
 * (EventCode.LoginActivityLaunched), picks a photo from the gallery, optionally cropped, and
 * filters contacts by name.
 */
public class XBaseActivity extends BaseActivity {

	/**
	 * These must differ from subclass codes such as ChatActivity's 8001 and 8002.
	 */
	private static final int RequestCode_ChoosePhoto = 20001;

	private static final int RequestCode_CropPhoto = 20002;

	/**
	 * Cleared by a screen that closes itself on logout, so the LoginActivityLaunched event does
	 * not finish it a second time.
	 */
	protected boolean mDestroyWhenLoginActivityLaunch = true;

	/**
	 * Set by list screens that leave room for the chat room bar; no screen here shows that bar.
	 */
	protected boolean mIsShowChatRoomBar;

	private boolean mIsCropPhoto;

	private File mFileCropPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addAndManageEventListener(EventCode.LoginActivityLaunched);
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		// Screens that cleared the flag stay open.
		if (event.getEventCode() == EventCode.LoginActivityLaunched && mDestroyWhenLoginActivityLaunch) {
			finish();
		}
	}

	protected boolean isChatRoomBarVisible() {
		// Always false: no screen here shows the bar.
		return false;
	}

	/**
	 * The chosen picture comes to onPictureChoosed; with bCrop it is first cut to a square.
	 */
	protected void choosePhoto(boolean bCrop) {
		// This is kept for the result, which comes in a later callback.
		mIsCropPhoto = bCrop;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, RequestCode_ChoosePhoto);
	}

	protected void onPictureChoosed(String filePath, String displayName) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled pick or crop ends here, before data is touched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RequestCode_ChoosePhoto) {
			Uri uri = data.getData();
			if (mIsCropPhoto) {
				// This is a field because the crop result comes later and carries no path; the
				// cropper writes the picture to this file.
				mFileCropPhoto = new File(SystemUtils.getExternalCachePath(this),
						"crop_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				// The crop is 1:1, scaled to 300 x 300.
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileCropPhoto));
				startActivityForResult(intent, RequestCode_CropPhoto);
			} else {
				String path = getPicturePath(uri);
				if (path != null) {
					onPictureChoosed(path, new File(path).getName());
				}
			}
		} else if (requestCode == RequestCode_CropPhoto) {
			onPictureChoosed(mFileCropPhoto.getAbsolutePath(), mFileCropPhoto.getName());
		}
	}

	private String getPicturePath(Uri uri) {
		// A file URI is already a path; a content URI is looked up in the media store.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		// This is null when the store has no row, and then no picture is reported.
		return path;
	}

	/**
	 * Called when IM_AddFriendApply failed.
	 */
	protected void handleAddFriendApplyEvent(Event event, Activity activity) {
		mToastManager.show(FindIDUtils.getStringResIDByName(activity, "toast_addfriendfaile"));
	}

	/**
	 * True when the name holds the key, or the key is the first letter of the name's spelling;
	 * case does not matter.
	 */
	protected boolean nameFilter(IMContact contact, String key) {
		String name = contact.getName();
		// A contact without a name never matches.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		// For example, "Alice" matches "LI". Since every name contains the empty string, an empty
		// key matches every named contact.
		return name.toLowerCase().contains(key.toLowerCase())
				|| PinyinUtils.getFirstSpell(name).equalsIgnoreCase(key);
	}
}
