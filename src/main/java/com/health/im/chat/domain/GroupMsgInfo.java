/*
 * Holds one group-sent message (id, content, send time, recipient count and recipient list) so it
 * can travel through Java serialization or an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: id, content, send time, count, recipients. CREATOR
 * rebuilds instances through that constructor, and the recipient entries are read back with
 * GroupMsgPeopleInfo.CREATOR.
 */
package com.health.im.chat.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群发信息
 */
public class GroupMsgInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = -906621132514777272L;
	private String message_id;
	private SendTime send_time;
	private String content;
	private int number;
	/**
	 * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList.
	 */
	private List<GroupMsgPeopleInfo> contact_array = new ArrayList<GroupMsgPeopleInfo>();
	
	public GroupMsgInfo() {
		super();
	}
	
	public GroupMsgInfo(Parcel in){
		message_id = in.readString();
		content = in.readString();
		// Passes SendTime's class loader so the nested Parcelable can be resolved when
		// unparceling.
		send_time = in.readParcelable(SendTime.class.getClassLoader());
		number = in.readInt();
		in.readTypedList(contact_array, GroupMsgPeopleInfo.CREATOR);
	}
	

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<GroupMsgPeopleInfo> getContact_array() {
		return contact_array;
	}

	public void setContact_array(List<GroupMsgPeopleInfo> contact_array) {
		this.contact_array = contact_array;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message_id);
		dest.writeString(content);
		// Written between content and count; reordering it without matching the Parcel constructor
		// would shift every later field.
		dest.writeParcelable(send_time, 0);
		dest.writeInt(number);
		dest.writeTypedList(contact_array);
	}
	
	public static final Parcelable.Creator<GroupMsgInfo> CREATOR = new Parcelable.Creator<GroupMsgInfo>() {
        @Override
        public GroupMsgInfo createFromParcel(Parcel in) {
            return new GroupMsgInfo(in);
        }

        @Override
        public GroupMsgInfo[] newArray(int size) {
            return new GroupMsgInfo[size];
        }
    };

	public SendTime getSend_time() {
		return send_time;
	}

	public void setSend_time(SendTime send_time) {
		this.send_time = send_time;
	}

}
