package com.garbenor.im;

import android.database.Cursor;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.messageprocessor.FileMessageDownloadProcessor;
import com.garbenor.im.messageprocessor.FileMessageUploadProcessor;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.UUID;

/**
 * One chat message. In a single chat (from type 1) the other side is the user; in a group chat
 * (from type 2) it is the group, and the user is the sender. The from types are the ActivityType
 * numbers of the two chat screens.
 *
 * Types: 1 text (content = text), 3 photo and 5 file (content = URL once uploaded, display name =
 * file name, ext object = local path of a sent one), 6 location (content = address, ext object =
 * "latitude,longitude").
 */
public class XMessage {

	/**
	 * These values are also stored in the fromtype column and written into each message table
	 * name. Changing them would leave saved chats under table names that are no longer looked up.
	 */
	public static final int FROMTYPE_SINGLE = 1;
	public static final int FROMTYPE_GROUP = 2;

	protected String mId;
	protected int mType;
	protected int mFromType;
	protected String mUserId;
	protected String mUserName;
	protected String mGroupId;
	protected String mGroupName;
	protected String mContent;
	protected long mSendTime;
	protected boolean mIsFromSelf;
	protected boolean mIsReaded;
	protected String mDisplayName;
	protected Object mExtObj;
	protected long mFileSize;
	protected boolean mIsDownloaded;

	/**
	 * A new id, unique everywhere: it is also the id of the XMPP message that carries it.
	 */
	public static String buildMessageId() {
		// The id is 32 hex characters: the 36 characters of a UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The send time starts as now. The from type stays 0 until set, and any from type but 2 is
	 * handled as a single chat.
	 */
	public XMessage(String id, int type) {
		mId = id;
		mType = type;
		mSendTime = System.currentTimeMillis();
	}

	/**
	 * Reads a row of a message table.
	 */
	public XMessage(Cursor cursor) {
		// These column names must match those made by MessageBaseRunner.createTable; a name that
		// is missing gives index -1.
		mId = cursor.getString(cursor.getColumnIndex("message_id"));
		mType = cursor.getInt(cursor.getColumnIndex("type"));
		mFromType = cursor.getInt(cursor.getColumnIndex("fromtype"));
		mUserId = cursor.getString(cursor.getColumnIndex("userid"));
		mUserName = cursor.getString(cursor.getColumnIndex("username"));
		mGroupId = cursor.getString(cursor.getColumnIndex("groupid"));
		mGroupName = cursor.getString(cursor.getColumnIndex("groupname"));
		mContent = cursor.getString(cursor.getColumnIndex("content"));
		mSendTime = cursor.getLong(cursor.getColumnIndex("sendtime"));
		// Flags are stored as 1 and 0, and any other value reads as false.
		mIsFromSelf = cursor.getInt(cursor.getColumnIndex("fromself")) == 1;
		mIsReaded = cursor.getInt(cursor.getColumnIndex("readed")) == 1;
		mDisplayName = cursor.getString(cursor.getColumnIndex("displayname"));
		// The ext object is read back as a String whatever type was saved, so code using it on a
		// stored message should expect a String.
		mExtObj = cursor.getString(cursor.getColumnIndex("extobj"));
		mFileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
		mIsDownloaded = cursor.getInt(cursor.getColumnIndex("downloaded")) == 1;
	}

	public String getId() {
		return mId;
	}

	public int getType() {
		return mType;
	}

	public int getFromType() {
		return mFromType;
	}

	public void setFromType(int fromType) {
		mFromType = fromType;
	}

	public String getOtherSideId() {
		// This also picks the message table: a group message is filed under the group id, anything
		// else under the user id.
		return mFromType == FROMTYPE_GROUP ? mGroupId : mUserId;
	}

	public String getOtherSideName() {
		return mFromType == FROMTYPE_GROUP ? mGroupName : mUserName;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		mGroupName = groupName;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public long getSendTime() {
		return mSendTime;
	}

	public void setSendTime(long sendTime) {
		mSendTime = sendTime;
	}

	public boolean isFromSelf() {
		return mIsFromSelf;
	}

	public void setFromSelf(boolean fromSelf) {
		mIsFromSelf = fromSelf;
	}

	public boolean isReaded() {
		return mIsReaded;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public Object getExtObj() {
		return mExtObj;
	}

	public void setExtObj(Object extObj) {
		mExtObj = extObj;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long fileSize) {
		mFileSize = fileSize;
	}

	/**
	 * Progress is looked up by message id, so any XMessage object with the same id reports the
	 * same upload.
	 */
	public boolean isFileUploading() {
		return FileMessageUploadProcessor.getInstance().isUploading(this);
	}

	/**
	 * Returns 0 when no upload is running.
	 */
	public int getFileUploadPercentage() {
		return FileMessageUploadProcessor.getInstance().getPercentage(this);
	}

	/**
	 * True once the file is on the upload server, that is once its URL is the content.
	 */
	public boolean isUploadSuccess() {
		return !TextUtils.isEmpty(mContent);
	}

	public boolean isFileDownloading() {
		return FileMessageDownloadProcessor.getInstance().isDownloading(this);
	}

	public int getFileDownloadPercentage() {
		return FileMessageDownloadProcessor.getInstance().getPercentage(this);
	}

	/**
	 * True once a download of the file has ended, well or not: a downloaded message whose file is
	 * missing failed.
	 */
	public boolean isDownloaded() {
		return mIsDownloaded;
	}

	public void setDownloaded(boolean downloaded) {
		mIsDownloaded = downloaded;
	}

	public boolean isFileExists() {
		return new File(getFilePath()).exists();
	}

	/**
	 * The local file of the message: for own messages the path it was sent from, kept in the ext
	 * object; for received ones a file named by the message id in the cache folder.
	 */
	public String getFilePath() {
		// A received file is named by its message id, so two messages never share a file, and a
		// new download overwrites the earlier file.
		return isFromSelf() ? (String) getExtObj()
				: SystemUtils.getExternalCachePath(XApplication.getApplication()) + File.separator + getId();
	}

	/**
	 * Saves the message, as it is now, in the table of its chat.
	 */
	public void updateDB() {
		AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveMessage, this);
	}
}
