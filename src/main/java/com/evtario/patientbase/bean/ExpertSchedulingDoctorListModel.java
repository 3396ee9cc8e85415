/*
 * Pairs one group of doctors from an expert schedule with index_str, a string that identifies the
 * group. It has no logic, and the list is returned as stored, null until set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专家排班列表中的具体医生列表解析数据
 */
public class ExpertSchedulingDoctorListModel implements Serializable {

	private static final long serialVersionUID = 5353990458788101736L;

	// 分组医生列表
	private ArrayList<DoctorInfo> doctor_array;
	// 专家分组数组下标
	// 如 【 全部 ，主任医师，副主任医师，主治医师】
	private String index_str;
	

	public ArrayList<DoctorInfo> getDoctor_array() {
		return doctor_array;
	}

	public void setDoctor_array(ArrayList<DoctorInfo> doctor_array) {
		this.doctor_array = doctor_array;
	}

	public String getIndex_str() {
		return index_str;
	}

	public void setIndex_str(String index_str) {
		this.index_str = index_str;
	}

}
