/*
 * Groups one schedule day's doctors into morning and afternoon lists, alongside the date and
 * weekday text. Only Java serialization is supported, so every DoctorInfo in the lists must itself
 * be serializable for an instance to be written. The lists are stored and returned by reference
 * and stay null until they are set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专家排班中一天的数据: 上午和下午出诊的医生
 */
public class ExpertSchedulingParseModel implements Serializable {

	private static final long serialVersionUID = -2961003477406188125L;
	// 日期
	private String date;
	// 星期
	private String week_day;
	// 上午出诊医生
	private ArrayList<DoctorInfo> morning;
	// 下午出诊医生
	private ArrayList<DoctorInfo> afternoon;

	public ExpertSchedulingParseModel() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek_day() {
		return week_day;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}

	public ArrayList<DoctorInfo> getMorning() {
		return morning;
	}

	public void setMorning(ArrayList<DoctorInfo> morning) {
		this.morning = morning;
	}

	public ArrayList<DoctorInfo> getAfternoon() {
		return afternoon;
	}

	public void setAfternoon(ArrayList<DoctorInfo> afternoon) {
		this.afternoon = afternoon;
	}
}
