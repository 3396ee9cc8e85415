/*
 * An event carrying one Appointment in a public field.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.Appointment;

public class RefreshAppointmentEvent {
	public Appointment mAppointment;
	public RefreshAppointmentEvent(Appointment appointment){
		mAppointment=appointment;
	}
}
