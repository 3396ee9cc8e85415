/*
 * A serializable holder for a list of time slots, with a plain getter and setter; getList returns
 * null until a list is set.
 */
package com.evtario.patientbase.doctorscheduletime;

import com.evtario.patientbase.bean.DoctorScheduleTime;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorScheduleTimeListModel implements Serializable {

	private static final long serialVersionUID = -3538286382766344237L;
	
	private ArrayList<DoctorScheduleTime> list;

	public ArrayList<DoctorScheduleTime> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorScheduleTime> list) {
		this.list = list;
	}

}
