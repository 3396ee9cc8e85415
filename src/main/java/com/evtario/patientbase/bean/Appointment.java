/*
 * Holds one booking record and lets it travel between Android components by Parcel or by Java
 * serialization. The fields are plain strings and ints with getters and setters. CREATOR rebuilds
 * an instance through the setters, reading values in exactly the sequence writeToParcel writes
 * them, so the two lists must always be changed together. type is a string code while status and
 * payment_status are ints, so comparisons against them must use the matching kind.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 预约/挂号记录
 */
public class Appointment implements Serializable, Parcelable {

	/**
	 * Kept fixed so serialized copies stay readable as the class changes; change it only when old
	 * serialized data should be rejected.
	 */
	private static final long serialVersionUID = 2912435613059367021L;
	// 预约ID
	private String id;
	// 预约guid
	private String guid;
	// 类型 "0":当日挂号 "1":预约挂号
	private String type;
	// 医生姓名
	private String doctor_name;
	// 医生职称
	private String doctor_title;
	// 医生头像
	private String doctor_avatar;
	// 科室名称
	private String department_name;
	// 就诊时间
	private String time;
	// 状态 0:待处理 1:成功 2:拒绝 3:取消 4:删除
	private int status;
	// 支付状态 0:未支付 1:已支付
	private int payment_status;
	// 状态名称
	private String status_name;
	// 事由
	private String event_name;
	// 地址
	private String address;

	/**
	 * Used by CREATOR; every field starts as null or 0 until a setter runs.
	 */
	public Appointment() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_title() {
		return doctor_title;
	}

	public void setDoctor_title(String doctor_title) {
		this.doctor_title = doctor_title;
	}

	public String getDoctor_avatar() {
		return doctor_avatar;
	}

	public void setDoctor_avatar(String doctor_avatar) {
		this.doctor_avatar = doctor_avatar;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Because 0 means pending, a fresh instance that was never set reads as pending.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * A fresh instance reads 0, the unpaid value.
	 */
	public int getPayment_status() {
		return payment_status;
	}

	public void setPayment_status(int payment_status) {
		this.payment_status = payment_status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	// Parcelable接口方法, 解析
	public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
		// Reads in the same order as writeToParcel.
		public Appointment createFromParcel(Parcel in) {
			// Starts empty, and each setter is then given the next value from the parcel.
			Appointment info = new Appointment();
			info.setId(in.readString());
			info.setGuid(in.readString());
			info.setType(in.readString());
			info.setDoctor_name(in.readString());
			info.setDoctor_title(in.readString());
			info.setDoctor_avatar(in.readString());
			info.setDepartment_name(in.readString());
			info.setTime(in.readString());
			// The two ints sit between the time string and status_name; reading them at any other
			// position would shift every later field.
			info.setStatus(in.readInt());
			info.setPayment_status(in.readInt());
			info.setStatus_name(in.readString());
			info.setEvent_name(in.readString());
			info.setAddress(in.readString());
			return info;
		}

		public Appointment[] newArray(int size) {
			return new Appointment[size];
		}
	};

	// Parcelable接口方法, 描述内容
	public int describeContents() {
		return 0;
	}

	// Parcelable接口方法, 打包成parcel
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null, so null fields come back as null after the round trip.
		dest.writeString(this.id);
		dest.writeString(this.guid);
		dest.writeString(this.type);
		dest.writeString(this.doctor_name);
		dest.writeString(this.doctor_title);
		dest.writeString(this.doctor_avatar);
		dest.writeString(this.department_name);
		dest.writeString(this.time);
		dest.writeInt(this.status);
		dest.writeInt(this.payment_status);
		dest.writeString(this.status_name);
		dest.writeString(this.event_name);
		dest.writeString(this.address);
	}
}
