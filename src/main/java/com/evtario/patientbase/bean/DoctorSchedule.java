/*
 * Describes one schedule slot for a doctor: its date, weekday, morning, afternoon or whole-day
 * type, fee, class, slot count and bookability. It is passed between Android components as a
 * Parcel, and writeToParcel and CREATOR share one fixed field order. It can also be
 * Java-serialized.
 */
package com.evtario.patientbase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 医生排班列表
 */
public class DoctorSchedule implements Serializable, Parcelable {

	private static final long serialVersionUID = 855825045916347186L;
	// 号源ID
	private String infoId;
	// 号源科室HISID
	private String deptIdFromHIS;
	// 排班日期
	private String regDate;
	// 就诊时间类型 0:上午/1:下午/2:全天
	private int regTimeType;
	// 挂号费用，0：自费/ 1：免费
	private String regServiceType;
	// 挂号费用
	private String regCost;
	// 就诊时段(就诊时段，0：普通好/1：专家号)
	private String regClass;
	// 上午 下午 全天 看诊类型 例:普通号
	private String regTime;
	// 一周中的第几天
	private String regWeekDay;
	// 是否可预约，0表示可预约，1表示不可预约
	private boolean isCurrent;
	// 是否可用
	private boolean available;
	// 号源数量
	private int regNum;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getDeptIdFromHIS() {
		return deptIdFromHIS;
	}

	public void setDeptIdFromHIS(String deptIdFromHIS) {
		this.deptIdFromHIS = deptIdFromHIS;
	}

	public int getRegTimeType() {
		return regTimeType;
	}

	/**
	 * No range check is made, so any int is kept and parcelled as given.
	 */
	public void setRegTimeType(int regTimeType) {
		this.regTimeType = regTimeType;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getRegServiceType() {
		return regServiceType;
	}

	public void setRegServiceType(String regServiceType) {
		this.regServiceType = regServiceType;
	}

	public String getRegClass() {
		return regClass;
	}

	public void setRegClass(String regClass) {
		this.regClass = regClass;
	}

	public String getRegCost() {
		return regCost;
	}

	public void setRegCost(String regCost) {
		this.regCost = regCost;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getRegWeekDay() {
		return regWeekDay;
	}

	public void setRegWeekDay(String regWeekDay) {
		this.regWeekDay = regWeekDay;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public int getRegNum() {
		return regNum;
	}

	public void setRegNum(int regNum) {
		this.regNum = regNum;
	}

	// Parcelable接口方法, 解析
	public static final Parcelable.Creator<DoctorSchedule> CREATOR = new Parcelable.Creator<DoctorSchedule>() {
		// Reads eight strings and three ints interleaved exactly as writeToParcel writes them:
		// five strings, the time-type int, the weekday string, the bookable int, two more strings,
		// then the count int.
		public DoctorSchedule createFromParcel(Parcel in) {
			DoctorSchedule info = new DoctorSchedule();
			info.setRegDate(in.readString());
			info.setRegServiceType(in.readString());
			info.setRegCost(in.readString());
			info.setRegTime(in.readString());
			info.setDeptIdFromHIS(in.readString());
			info.setRegTimeType(in.readInt());
			info.setRegWeekDay(in.readString());
			// Inverse of the write side: 0 becomes true and any other int becomes false.
			info.setIsCurrent(in.readInt() == 0);
			info.setInfoId(in.readString());
			info.setRegClass(in.readString());
			info.setRegNum(in.readInt());

			return info;
		}

		// Required by Parcelable.Creator to build typed arrays; the elements start as null.
		public DoctorSchedule[] newArray(int size) {
			return new DoctorSchedule[size];
		}
	};

	// Parcelable接口方法, 描述内容
	public int describeContents() {
		return 0;
	}

	// Parcelable接口方法, 打包成parcel （parcel 包的）
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel position by position, since the parcel stores
		// values without names.
		dest.writeString(this.regDate);
		dest.writeString(this.regServiceType);
		dest.writeString(this.regCost);
		dest.writeString(this.regTime);
		dest.writeString(this.deptIdFromHIS);
		dest.writeInt(this.regTimeType);
		dest.writeString(this.regWeekDay);
		// True is written as 0 and false as 1, matching the field note that 0 means bookable.
		// createFromParcel reverses this, so changing only one side would flip the flag on every
		// round trip.
		dest.writeInt(this.isCurrent ? 0 : 1);
		dest.writeString(this.infoId);
		dest.writeString(this.regClass);
		dest.writeInt(this.regNum);
	}

}
