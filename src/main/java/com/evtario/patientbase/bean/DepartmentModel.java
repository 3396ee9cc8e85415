/*
 * Serializable wrapper around the list of department categories, each a Departments with its own
 * DepartmentInfo list. The list is null until set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentModel implements Serializable {
	private static final long serialVersionUID = 2876831099953665929L;
	private ArrayList<Departments> department_array;

	public ArrayList<Departments> getDepartment_array() {
		return department_array;
	}

	public void setDepartment_array(ArrayList<Departments> department_array) {
		this.department_array = department_array;
	}

}
