/*
 * Wraps the list of HospitalInfo entries under hospital_array. It is a plain serializable holder,
 * and the returned list is the stored one, null until set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医院列表数据解析模型
 */
public class HospitalListModel implements Serializable {

	private static final long serialVersionUID = -2817349619974813338L;

	// 医院列表
	private ArrayList<HospitalInfo> hospital_array;

	public ArrayList<HospitalInfo> getHospital_array() {
		return hospital_array;
	}

	public void setHospital_array(ArrayList<HospitalInfo> hospital_array) {
		this.hospital_array = hospital_array;
	}
}
