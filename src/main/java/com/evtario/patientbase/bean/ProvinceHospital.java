/*
 * Groups the hospitals of one province under a heading: city_name when grouping by city,
 * grade_name when grouping by grade. The list is stored by reference and starts null. Only Java
 * serialization is supported, so each HospitalInfo in the list is written through its Serializable
 * side.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省内按城市或等级分组的医院列表
 */
public class ProvinceHospital implements Serializable {

	private static final long serialVersionUID = 5348727713402176820L;
	// 城市名称(按城市分组时)
	private String city_name;
	// 等级名称(按等级分组时)
	private String grade_name;
	// 该组的医院
	private ArrayList<HospitalInfo> hospital_list;

	public ProvinceHospital() {
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public ArrayList<HospitalInfo> getHospital_list() {
		return hospital_list;
	}

	public void setHospital_list(ArrayList<HospitalInfo> hospital_list) {
		this.hospital_list = hospital_list;
	}
}
