/*
 * Holds one doctor-listing result: a date string, the dates that can be chosen, and four separate
 * DoctorInfo lists grouped by kind of doctor. It has no logic. Each getter returns the stored list
 * itself, so changes made by a caller show up in the model, and a list that was never set stays
 * null.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生列表数据结构体
 */
public class DoctorListModel implements Serializable {
	/**
	 * Fixed so that serialized copies keep loading; list elements are serialized too and must be
	 * Serializable, which DoctorInfo is.
	 */
	private static final long serialVersionUID = 3211154856992868620L;
	// 日期
	private String date;
	// 可选日期
	private ArrayList<String> available_date_array;
	// 专家医生
	private ArrayList<DoctorInfo> expert_array;
	// 医生
	private ArrayList<DoctorInfo> doctor_array;
	// 普通号医生
	private ArrayList<DoctorInfo> normal_doctor_array;
	// 专家号医生
	private ArrayList<DoctorInfo> expert_doctor_array;

	public ArrayList<DoctorInfo> getDoctor_array() {
		return doctor_array;
	}

	public void setDoctor_array(ArrayList<DoctorInfo> doctor_array) {
		this.doctor_array = doctor_array;
	}

	public ArrayList<String> getAvailable_date_array() {
		return available_date_array;
	}

	public ArrayList<DoctorInfo> getNormal_doctor_array() {
		return normal_doctor_array;
	}

	public ArrayList<DoctorInfo> getExpert_doctor_array() {
		return expert_doctor_array;
	}

	public void setAvailable_date_array(ArrayList<String> available_date_array) {
		this.available_date_array = available_date_array;
	}

	public void setNormal_doctor_array(
			ArrayList<DoctorInfo> normal_doctor_array) {
		this.normal_doctor_array = normal_doctor_array;
	}

	public void setExpert_doctor_array(
			ArrayList<DoctorInfo> expert_doctor_array) {
		this.expert_doctor_array = expert_doctor_array;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	// 专家医生列表
	public ArrayList<DoctorInfo> getExpert_array() {
		return expert_array;
	}

	public void setExpert_array(ArrayList<DoctorInfo> expert_array) {
		this.expert_array = expert_array;
	}
}
