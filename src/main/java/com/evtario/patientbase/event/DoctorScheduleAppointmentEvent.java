/*
 * An event carrying one DoctorSchedule in a public field set by the constructor.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.DoctorSchedule;

public class DoctorScheduleAppointmentEvent {
	public DoctorSchedule mSchedule;

	public DoctorScheduleAppointmentEvent(DoctorSchedule schedule) {
		mSchedule = schedule;
	}

}
