package com.garbenor.im.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMKernel;
import com.garbenor.im.MessageFilter;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.DBReadMessageParam;
import com.garbenor.im.messageprocessor.FileMessageUploadProcessor;
import com.garbenor.im.ui.messageviewprovider.PhotoViewProvider;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.OpenFileUtils;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The chat screen both chats share: the messages of the chat with the other side (a user or a
 * group, extras "id" and "name"), read from the message store and kept up to date with the
 * messages that arrive, and the edit view that sends text, expressions and what the send plugins
 * give (photo, camera, file, location). Messages are shown by the providers of the factory the
 * app set (IMMessageViewProvider.setIMMessageViewProviderFactory).
 *
 * Message types: 1 text (content = text), 3 photo (ext object = local path, content = URL once
 * uploaded), 5 file (ext object = local path), 6 location (content = address, ext object =
 * "latitude,longitude").
 */
public abstract class ChatActivity extends XBaseActivity implements IMMessageViewProvider.OnViewClickListener,
		ChatEditView.OnEditListener {

	/**
	 * These must differ from XBaseActivity's photo codes, because results with any other code are
	 * passed on to super.onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 8001;
	private static final int REQUEST_CODE_FILE = 8002;

	/**
	 * Messages read from the store at a time: on open, then again each time the list is
	 * scrolled to its top.
	 */
	private static final int READ_COUNT = 20;

	protected String mId;
	protected String mName;

	protected ListView mListView;
	protected ChatMessageAdapter mMessageAdapter;
	protected ChatEditView mEditView;

	private boolean mHasMoreHistory;

	private final Handler mHandler = new Handler();

	private final Runnable mRunnableRedraw = new Runnable() {
		@Override
		public void run() {
			redrawMessage(null);
		}
	};

	/**
	 * The from type of the messages of this chat: 1 single chat, 2 group chat.
	 */
	protected abstract int getFromType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, which asks onInitAttribute for the title.
		mId = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		super.onCreate(savedInstanceState);

		mListView = (ListView) findViewById(FindIDUtils.getIdResIDByName(this, "lvChat"));
		mEditView = (ChatEditView) findViewById(FindIDUtils.getIdResIDByName(this, "chatEditView"));
		mEditView.setOnEditListener(this);
		mMessageAdapter = new ChatMessageAdapter(
				IMMessageViewProvider.getIMMessageViewProviderFactory().createIMMessageViewProviders(this));
		mListView.setAdapter(mMessageAdapter);
		// Returning false leaves the touch to the list, so it still scrolls and takes clicks while
		// the panels close.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mEditView.hideAllPullUpView(true);
				}
				return false;
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// History loads only once scrolling stops at the top, and only while the last read
				// filled a whole batch.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && mHasMoreHistory) {
					int nRead = readHistory();
					// The old first row is now at index nRead, so selecting it keeps the view
					// still. For example, with 20 read, the row that was at 0 is now at 20.
					mListView.setSelection(nRead);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		addAndManageEventListener(EventCode.IM_ReceiveMessage);
		addAndManageEventListener(EventCode.IM_SendMessage);

		// History is read first, so scrollToBottom lands on the newest message.
		readHistory();
		scrollToBottom();
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = FindIDUtils.getLayoutResIDByName(this, "activity_chat");
		ba.mTitleText = mName;
		ba.mAddBackButton = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chat is read once it is on the screen.
		RecentChatManager.getInstance().clearUnreadMessageCount(mId);
	}

	/**
	 * A launch for another chat (CLEAR_TOP onto this screen) turns the screen to that chat.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This makes a later getIntent return this chat's extras.
		setIntent(intent);
		String id = intent.getStringExtra("id");
		if (id != null && !id.equals(mId)) {
			mId = id;
			mName = intent.getStringExtra("name");
			mTextViewTitle.setText(mName);
			// The list is cleared before reading, because readHistory starts reading at the
			// adapter's count.
			mMessageAdapter.clear();
			readHistory();
			scrollToBottom();
			RecentChatManager.getInstance().clearUnreadMessageCount(mId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a pending redraw would run on the closed screen.
		mHandler.removeCallbacks(mRunnableRedraw);
	}

	/**
	 * Reads the READ_COUNT messages before those listed into the top of the list; returns how
	 * many were read.
	 */
	protected int readHistory() {
		DBReadMessageParam param = new DBReadMessageParam(mId, getFromType());
		// This skips the messages already listed: with 40 listed, the store is read from position
		// 40 on.
		param.mReadPosition = mMessageAdapter.getCount();
		param.mReadCount = READ_COUNT;
		AndroidEventManager.getInstance().runEvent(EventCode.DB_ReadMessage, param);
		List<XMessage> messages = param.mMessages;
		int nRead = messages == null ? 0 : messages.size();
		// A short batch means the store has no older messages. A full batch may be followed by an
		// empty read.
		mHasMoreHistory = nRead >= READ_COUNT;
		if (nRead > 0) {
			mMessageAdapter.addAll(0, messages);
		}
		return nRead;
	}

	protected void scrollToBottom() {
		mListView.setSelection(mMessageAdapter.getCount() - 1);
	}

	public void appendEditViewText(String text) {
		mEditView.appendText(text);
	}

	@Override
	public void onSendText(String text) {
		// 1 = text message
		XMessage m = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 1);
		// The message is added to the list before its content is set; the redraw in
		// saveAndSendMessage shows the content.
		onNewMessageEdited(m, true);
		m.setContent(text);
		saveAndSendMessage(m);
	}

	/**
	 * Send types: 1 photo, 4 camera, 7 file, 8 location.
	 */
	@Override
	public void onSendPlugin(SendPlugin sp) {
		mEditView.hideAllPullUpView(true);
		int type = sp.getSendType();
		if (type == 1) {
			choosePhoto(false);
		} else if (type == 4) {
			startActivityIfCan(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
		} else if (type == 7) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityIfCan(intent, REQUEST_CODE_FILE);
		} else if (type == 8) {
			onSendLocation();
		}
	}

	/**
	 * The app picks the place (its map screen) and sends it with sendLocation.
	 */
	protected void onSendLocation() {
	}

	/**
	 * The result of the file chooser of send type 7; the app decides how the file is sent.
	 */
	protected void onFileChooseResult(Intent data) {
	}

	@Override
	protected void onPictureChoosed(String filePath, String displayName) {
		super.onPictureChoosed(filePath, displayName);
		sendPhoto(filePath, displayName);
	}

	protected void sendPhoto(String path, String displayName) {
		// 3 = photo message
		XMessage m = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 3);
		onNewMessageEdited(m, true);
		m.setDisplayName(displayName);
		m.setExtObj(path);
		m.setFileSize(new File(path).length());
		saveAndSendMessage(m);
	}

	public void sendLocation(double lng, double lat, String address) {
		// 6 = location message
		XMessage m = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 6);
		onNewMessageEdited(m, true);
		m.setContent(address);
		// Latitude comes first, the order the geo URI uses. For example, sendLocation(116.4, 39.9,
		// a) stores "39.9,116.4".
		m.setExtObj(lat + "," + lng);
		saveAndSendMessage(m);
	}

	/**
	 * Addresses m, a message this user has just made, to this chat; with bAddToList it is shown
	 * at the bottom of the list at once. The caller fills in the content and then calls
	 * saveAndSendMessage.
	 */
	protected void onNewMessageEdited(XMessage m, boolean bAddToList) {
		m.setFromType(getFromType());
		m.setFromSelf(true);
		if (getFromType() == XMessage.FROMTYPE_GROUP) {
			m.setGroupId(mId);
			m.setGroupName(mName);
			m.setUserId(IMKernel.getLocalUser());
		} else {
			m.setUserId(mId);
			m.setUserName(mName);
		}
		if (bAddToList) {
			mMessageAdapter.addItem(m);
			scrollToBottom();
		}
	}

	/**
	 * Stores m and sends it: photos and files go through the upload processor, which sends them
	 * once uploaded; other messages are sent at once.
	 */
	protected void saveAndSendMessage(XMessage m) {
		// The message is stored before it is uploaded or sent.
		m.updateDB();
		// 3 = photo message, 5 = file message
		if (m.getType() == 3 || m.getType() == 5) {
			FileMessageUploadProcessor.getInstance().requestUpload(m);
		} else {
			AndroidEventManager.getInstance().pushEvent(EventCode.IM_SendMessage, m);
		}
		redrawMessage(m);
	}

	/**
	 * Redraws the list after m changed. While a message of the list is uploading or downloading,
	 * the list redraws itself every half second, so its progress shows.
	 */
	protected void redrawMessage(XMessage m) {
		mMessageAdapter.notifyDataSetChanged();
		// At most one redraw is pending. The loop stops at the first busy message, and when none
		// is busy the redraws stop.
		mHandler.removeCallbacks(mRunnableRedraw);
		for (XMessage xm : mMessageAdapter.getAllItem()) {
			if (xm.isFileUploading() || xm.isFileDownloading()) {
				mHandler.postDelayed(mRunnableRedraw, 500);
				break;
			}
		}
	}

	/**
	 * Avatar: the sender's details (ActivityType 6); warning mark: upload again; photo: the photo
	 * in a viewer; location: the place in a map app.
	 */
	@Override
	public void onViewClicked(XMessage m, int viewId) {
		if (viewId == FindIDUtils.getIdResIDByName(this, "ivAvatar")) {
			if (!m.isFromSelf()) {
				// This applies only to others' avatars; the detail screen gets the user id and a
				// null name.
				ActivityType.launchChatActivity(this, 6, m.getUserId(), null);
			}
		} else if (viewId == FindIDUtils.getIdResIDByName(this, "viewWarning")) {
			FileMessageUploadProcessor.getInstance().requestUpload(m);
			redrawMessage(m);
		} else if (viewId == FindIDUtils.getIdResIDByName(this, "viewContent")) {
			// 3 = photo message, 6 = location message
			if (m.getType() == 3) {
				String path = PhotoViewProvider.getLocalPath(m);
				// The local copy is used when there is one, otherwise the uploaded URL held in the
				// content.
				startActivityIfCan(path != null ? OpenFileUtils.getImageFileIntent(path)
						: new Intent(Intent.ACTION_VIEW, Uri.parse(m.getContent())), -1);
			} else if (m.getType() == 6) {
				String latLng = (String) m.getExtObj();
				// With "39.9,116.4" and address a, this gives geo:39.9,116.4?q=39.9,116.4(a), with
				// the address URL-encoded.
				startActivityIfCan(new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(m.getContent()) + ")")), -1);
			}
		}
	}

	/**
	 * Starts intent (for a result when requestCode >= 0), or tells the user no app can do it.
	 */
	private void startActivityIfCan(Intent intent, int requestCode) {
		try {
			// A negative code, as the clicks pass with -1, starts the activity without waiting for
			// a result.
			if (requestCode >= 0) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			mToastManager.show(FindIDUtils.getStringResIDByName(this, "chat_no_app"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				// Without an output file the camera returns a small picture in "data".
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				if (bmp != null) {
					String name = "camera_" + System.currentTimeMillis() + ".jpg";
					File file = new File(SystemUtils.getExternalCachePath(this), name);
					try {
						FileOutputStream fos = new FileOutputStream(file);
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						// The stream is closed before sendPhoto, which reads the file's length.
						fos.close();
						sendPhoto(file.getAbsolutePath(), name);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_FILE) {
			if (resultCode == RESULT_OK && data != null) {
				onFileChooseResult(data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if (event.getEventCode() == EventCode.IM_ReceiveMessage) {
			XMessage m = event.getParamAtIndex(0);
			// Only messages that MessageFilter accepts for this chat are listed.
			if (MessageFilter.accept(mId, m)) {
				mMessageAdapter.addItem(m);
				scrollToBottom();
				// The count is cleared only while the screen is shown; otherwise onResume clears
				// it.
				if (isActive) {
					RecentChatManager.getInstance().clearUnreadMessageCount(mId);
				}
			}
		} else if (event.getEventCode() == EventCode.IM_SendMessage) {
			redrawMessage((XMessage) event.getParamAtIndex(0));
		}
	}
}
