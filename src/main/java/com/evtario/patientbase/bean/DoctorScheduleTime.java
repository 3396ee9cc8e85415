/*
 * Describes one bookable time slot of a doctor's schedule: start and end as text, a slot sequence
 * string and the number of places left. It moves between screens by Parcel. writeToParcel emits
 * three strings and then the int count, and CREATOR reads the same four values in the same order
 * into a new instance.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 号源的就诊时段
 */
public class DoctorScheduleTime implements Serializable, Parcelable {

	private static final long serialVersionUID = 6211589045710462214L;
	// 开始时间 例:08:00
	private String startTime;
	// 结束时间 例:08:30
	private String endTime;
	// 时段序号
	private String timeSlotSeq;
	// 剩余号源数量
	private int count;

	public DoctorScheduleTime() {
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Times are plain text such as 08:00; nothing here parses, validates or orders them.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeSlotSeq() {
		return timeSlotSeq;
	}

	public void setTimeSlotSeq(String timeSlotSeq) {
		this.timeSlotSeq = timeSlotSeq;
	}

	/**
	 * count is 0 on a fresh instance, which reads the same as a slot with no places left.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	// Parcelable接口方法, 解析
	public static final Parcelable.Creator<DoctorScheduleTime> CREATOR = new Parcelable.Creator<DoctorScheduleTime>() {
		public DoctorScheduleTime createFromParcel(Parcel in) {
			DoctorScheduleTime info = new DoctorScheduleTime();
			info.setStartTime(in.readString());
			info.setEndTime(in.readString());
			info.setTimeSlotSeq(in.readString());
			info.setCount(in.readInt());
			return info;
		}

		public DoctorScheduleTime[] newArray(int size) {
			return new DoctorScheduleTime[size];
		}
	};

	// Parcelable接口方法, 描述内容
	public int describeContents() {
		return 0;
	}

	// Parcelable接口方法, 打包成parcel
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeString(this.timeSlotSeq);
		dest.writeInt(this.count);
	}
}
