/*
 * Wraps the ProvinceHospital list kept under category_array and is serializable with a fixed
 * serialVersionUID; the list is held by reference.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceHospitalModel implements Serializable {

	private static final long serialVersionUID = 380295932355218053L;
	private ArrayList<ProvinceHospital> category_array;

	public ArrayList<ProvinceHospital> getCategory_array() {
		return category_array;
	}

	public void setCategory_array(ArrayList<ProvinceHospital> category_array) {
		this.category_array = category_array;
	}

}
