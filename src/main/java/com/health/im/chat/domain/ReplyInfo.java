package com.health.im.chat.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One quick reply: its id on the server and its text. Two replies are equal when their ids are,
 * so an edited copy finds the entry it came from.
 */
public class ReplyInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = 6093846520118342735L;
	private long reply_id;
	private String content;

	public ReplyInfo() {
		super();
	}

	public long getReply_id() {
		return reply_id;
	}

	public void setReply_id(long reply_id) {
		this.reply_id = reply_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public boolean equals(Object o) {
		// content is ignored, so an edited copy stays equal to its original and hashes alike.
		return o instanceof ReplyInfo && ((ReplyInfo) o).reply_id == reply_id;
	}

	@Override
	public int hashCode() {
		// This is the same mix as Long.hashCode, so equal ids give equal hashes.
		return (int) (reply_id ^ (reply_id >>> 32));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match createFromParcel: reply_id, content.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(reply_id);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<ReplyInfo> CREATOR = new Parcelable.Creator<ReplyInfo>() {
		@Override
		public ReplyInfo createFromParcel(Parcel in) {
			ReplyInfo info = new ReplyInfo();
			// Fields are read in the order writeToParcel wrote them.
			info.reply_id = in.readLong();
			info.content = in.readString();
			return info;
		}

		@Override
		public ReplyInfo[] newArray(int size) {
			return new ReplyInfo[size];
		}
	};
}
