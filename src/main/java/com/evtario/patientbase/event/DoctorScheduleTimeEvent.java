/*
 * An event carrying one DoctorScheduleTime; rows with a positive count post it when clicked.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.DoctorScheduleTime;

public class DoctorScheduleTimeEvent {
	public DoctorScheduleTime mSchedule;

	public DoctorScheduleTimeEvent(DoctorScheduleTime schedule) {
		mSchedule = schedule;
	}

}
