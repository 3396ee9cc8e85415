/*
 * Carries one region's id and name and can be passed by Parcel or by Java serialization.
 * writeToParcel puts the int id first and the name second, and CREATOR reads them back in that
 * same order into a fresh instance.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 地区(省份)信息
 */
public class AreaInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = -3526416530958164127L;
	// 地区ID
	private int id;
	// 地区名称
	private String name;

	public AreaInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Parcelable接口方法, 解析
	public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {
		public AreaInfo createFromParcel(Parcel in) {
			// A name written as null is read back as null, since writeString and readString keep
			// nulls.
			AreaInfo info = new AreaInfo();
			info.setId(in.readInt());
			info.setName(in.readString());
			return info;
		}

		public AreaInfo[] newArray(int size) {
			return new AreaInfo[size];
		}
	};

	// Parcelable接口方法, 描述内容
	public int describeContents() {
		return 0;
	}

	// Parcelable接口方法, 打包成parcel
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
	}
}
