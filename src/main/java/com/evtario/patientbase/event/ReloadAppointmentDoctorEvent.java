/*
 * An event with no payload; its type alone is the signal.
 */
package com.evtario.patientbase.event;

public class ReloadAppointmentDoctorEvent {
	public ReloadAppointmentDoctorEvent() {
	}
}
