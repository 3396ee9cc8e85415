package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps doctors grouped by date from a response.
 */
public class DoctorByTimeModel implements Serializable {
	private static final long serialVersionUID = -4396049787940691460L;
	private ArrayList<DoctorsbyTime> date_array;

	public ArrayList<DoctorsbyTime> getDate_array() {
		return date_array;
	}

	public void setDate_array(ArrayList<DoctorsbyTime> date_array) {
		this.date_array = date_array;
	}

}
