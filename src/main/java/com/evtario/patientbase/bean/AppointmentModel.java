/*
 * Serializable holder for two separate lists of Appointment, appointment_array and array, each set
 * and read on its own. Both are null until set, and getters return the stored list itself.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentModel implements Serializable {
	private static final long serialVersionUID = -6502144866197171809L;
	private ArrayList<Appointment> appointment_array;
	private ArrayList<Appointment> array;

	public ArrayList<Appointment> getAppointment_array() {
		return appointment_array;
	}

	public void setAppointment_array(ArrayList<Appointment> appointment_array) {
		this.appointment_array = appointment_array;
	}

	public ArrayList<Appointment> getArray() {
		return array;
	}

	public void setArray(ArrayList<Appointment> array) {
		this.array = array;
	}

}
