/*
 * Groups the doctors for one visit date and time-of-day slot under a group name. It is a plain
 * serializable holder whose getter returns the stored doctor list itself, with no copying.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生号源
 */
public class DoctorsbyTime implements Serializable {

	private static final long serialVersionUID = -8447093571707309682L;

	// 分组名称
	private String group_name;
	// 就诊日期
	private String regDate;
	// 就诊时间类型 0:上午/1:下午/2:全天
	private int regTimeType;
	// 该分组下的医生列表
	private ArrayList<DoctorInfo> doctor_array;

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	/**
	 * Uses the same 0, 1, 2 time codes as DoctorSchedule; nothing here checks the range.
	 */
	public int getRegTimeType() {
		return regTimeType;
	}

	public void setRegTimeType(int regTimeType) {
		this.regTimeType = regTimeType;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public ArrayList<DoctorInfo> getDoctor_array() {
		return doctor_array;
	}

	public void setDoctor_array(ArrayList<DoctorInfo> doctor_array) {
		this.doctor_array = doctor_array;
	}
}
