/*
 * A group chat screen that adds a title button opening the group's info, and closes when a quit
 * event names this chat's id. Send type 7 stores the chat in the shared DemoSelectResourceManager
 * and opens the file picker. Files staged in that manager are sent when a new intent arrives, and
 * then the manager is cleared. Locations come back under request code 2. Type 5 file messages can
 * be uploaded, downloaded, stopped or opened from their views.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.example.xbcxim_demo.app.DemoIMMessage;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.example.xbcxim_demo.app.DemoUtils;
import com.health.im.R;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMMessage;
import com.garbenor.im.XMessage;
import com.garbenor.im.messageprocessor.FileMessageDownloadProcessor;
import com.garbenor.im.messageprocessor.FileMessageUploadProcessor;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.SendPlugin;
import com.garbenor.im.ui.simpleimpl.GroupChatActivity;

import java.io.File;
import java.util.List;

/**
 * 群聊
 * 
 */
public class DemoGroupChatActivity extends GroupChatActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addImageButtonInTitleRight(R.drawable.nav_btn_more);
		// Registers for quit events, handled in eventRunEnd.
		addAndManageEventListener(EventCode.IM_QuitGroupChat);
	}

	public static void launch(Activity activity, String id, String name) {
		Intent intent = new Intent(activity, DemoGroupChatActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		// CLEAR_TOP removes activities above an existing instance of this chat in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		GroupChatInfoActivity.lunch(this, mId, mName);
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == EventCode.IM_QuitGroupChat){
			String id = (String)event.getParamAtIndex(0);
			// Only a quit of this chat's own id closes the screen.
			if(mId.equals(id)){
				 finish();
			}
		}
	}
	@Override
	public void onSendPlugin(SendPlugin sp) {
		if(sp != null){
			  if(sp.getSendType() == 7){
				  // Stores the chat id, name and a non-single flag so the picker's result can be
				  // routed back to this group.
				  DemoSelectResourceManager.getInstance().setId(mId);
					DemoSelectResourceManager.getInstance().setName(mName);
					DemoSelectResourceManager.getInstance().setSingle(false);
					SelectFileActivity.lunch(this);
				  }else{
					  super.onSendPlugin(sp);
				  }
		  
		}
	}
	
	@Override
	protected void onSendLocation() {
		super.onSendLocation();
		startActivityForResult(new Intent(this, GetMyLocationMapActivity.class), 2);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Missing coordinates fall back to 0; other requests go to the superclass.
		if(RESULT_OK == resultCode && requestCode == 2){
			if(data != null){
				double lng = data.getDoubleExtra("lng", 0);
				double lat = data.getDoubleExtra("lat", 0);
				String address = data.getStringExtra("location");
				sendLocation(lng, lat, address);
			}
		}else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showProgressDialog();
		setfiles(DemoSelectResourceManager.getInstance().getSelectApk());
		setfiles(DemoSelectResourceManager.getInstance().getSelectAudio());
		setfiles(DemoSelectResourceManager.getInstance().getSelectFile());
		setfiles(DemoSelectResourceManager.getInstance().getSelectPic());
		setfiles(DemoSelectResourceManager.getInstance().getSelectVideo());
		
		// Cleared after sending so a later new intent doesn't send the same files again.
		DemoSelectResourceManager.getInstance().clean();
		dismissProgressDialog();
	}
	
	protected void setfiles(List<DemoSelectResourceManager.F> lists){
		if(lists.size() > 0 ){
			for(DemoSelectResourceManager.F list : lists){
				// APK paths are sent under the name id + ".apk"; other paths use the file's own
				// name.
				if(list.getPath().contains(".apk"))
					sendFile(list.getPath(),list.getId()+".apk");
				else
					sendFile(list.getPath());
			}
		}
	}
	
	
	protected void sendFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			// The first "/file:" is dropped so File sees a plain path.
			if(path.contains("/file:"))
				path = path.replaceFirst("/file:", "");
			File file = new File(path);
			sendFile(path, file.getName());
		}
	}

	protected void sendFile(String path, String fileName) {
		if (!TextUtils.isEmpty(path)) {
			if(path.contains("/file:"))
				path = path.replaceFirst("/file:", "");
			File file = new File(path);
			// Type 5 builds a file message, set up by onNewMessageEdited before its name, path and
			// size are filled in; length() gives 0 for a missing file.
			DemoIMMessage m = (DemoIMMessage) IMGlobalSetting.msgFactory
					.createXMessage(XMessage.buildMessageId(),
							5);
			onNewMessageEdited(m, true);
			m.setDisplayName(fileName);
			m.setExtObj(path);
			m.setFileSize(file.length());
			saveAndSendMessage(m);
		}
	}


	@Override
	protected void onFileChooseResult(Intent data) {
		Uri uri = data.getData();
		if (uri != null) {
			String path;
			if ("content".equals(uri.getScheme())) {
				// Content URIs are resolved through the MediaStore DATA column; if no row comes
				// back, nothing is sent.
				Cursor cursor = managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
				} else {
					return;
				}
			} else if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else {
				// Other URIs are used as path text as they are.
				File file = new File(uri.toString());
				path = file.getAbsolutePath();
			}
			sendFile(path);
		}

	}

	protected String getType(IMMessage msg) {
		// The lower-cased extension picks the FileType used to open the file.
		return DemoUtils.getExtention(msg.getDisplayName()).toLowerCase();
	}

	@Override
	public void onViewClicked(final XMessage m, int nViewId) {
		DemoIMMessage demoMessage = (DemoIMMessage) m;
		// While messages are in check mode, clicks do nothing.
		if (mMessageAdapter.isCheck()) {

		} else {
			int type = demoMessage.getType();
			// type 5 is a file message
			if (nViewId == R.id.look
					|| (nViewId == R.id.viewContent && type == 5)) {
				// For own messages, an upload or download in progress is stopped, a failed upload
				// is retried, and an uploaded file is opened.
				if (demoMessage.isFromSelf()) {
					if (type == 5) {
						if (demoMessage.isFileUploading()) {
							FileMessageUploadProcessor.getInstance().stopUpload(
									demoMessage);
						} else if (demoMessage.isFileDownloading()) {
							FileMessageDownloadProcessor.getInstance()
									.stopDownload(demoMessage, false);
						} else {
							if (!demoMessage.isUploadSuccess()) {
								FileMessageUploadProcessor.getInstance()
										.requestUpload(demoMessage);
							} else {
								Intent intent = DemoUtils.getOpentFileIntent(
										DemoUtils.FileType.gettype(getType(demoMessage)),
										demoMessage.getFilePath());
								if(intent!=null){
									startActivity(intent); 
								}else{
									mToastManager.show("没有相关的应用可以打开此文档");
								}
							}
						}
					}
				} else {
					// For received messages, a download in progress is stopped, an existing file
					// is opened, and otherwise the record is saved and a download starts.
					if (type == 5) {
						if (m.isFileDownloading()) {
							FileMessageDownloadProcessor.getInstance()
									.stopDownload(demoMessage, false);
						} else if (demoMessage.isFileExists()) {
							Intent intent = DemoUtils.getOpentFileIntent(
									DemoUtils.FileType
											.gettype(getType(demoMessage)),
									demoMessage.getFilePath());
							if(intent!=null){
								startActivity(intent);
							}else{
								mToastManager.show("没有相关的应用可以打开此文档");
							}
						} else {
							demoMessage.updateDB();
							FileMessageDownloadProcessor.getInstance()
									.requestDownload(demoMessage, false);
						}
					}
				}
				// Redraws the message so its new transfer state is shown.
				redrawMessage(m);
			} else {
				super.onViewClicked(m, nViewId);
			}
		}

	}
	
	

}
