/*
 * Holds one recipient of a group-sent message (id, type, display name), serializable and
 * parcelable so it can sit in GroupMsgInfo's contact list. writeToParcel writes the three strings
 * in a fixed order, and CREATOR reads them back in that same order.
 */
package com.health.im.chat.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GroupMsgPeopleInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = -5898839935285014536L;
	private String user_guid;
	private String user_type;
	private String name;

	public String getUser_guid() {
		return user_guid;
	}

	public void setUser_guid(String user_guid) {
		this.user_guid = user_guid;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_guid);
		dest.writeString(user_type);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<GroupMsgPeopleInfo> CREATOR = new Parcelable.Creator<GroupMsgPeopleInfo>() {  
        @Override  
        public GroupMsgPeopleInfo createFromParcel(Parcel in) {  
        	// Builds through the no-argument constructor and sets the private fields directly,
        	// reading in the order writeToParcel wrote them: id, type, name.
        	GroupMsgPeopleInfo info = new GroupMsgPeopleInfo();  
        	info.user_guid = in.readString();
        	info.user_type = in.readString();
        	info.name = in.readString();
            return info;  
        }  
  
        @Override  
        public GroupMsgPeopleInfo[] newArray(int size) {  
            return new GroupMsgPeopleInfo[size];  
        }  
    };  
}
