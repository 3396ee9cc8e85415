/*
 * Entry point a screen calls to load finished appointments.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

public interface RegisterAppointmentFinishedPresenter {
	public void hospitalRegisterAppointmentFinishedArray(
			boolean isshowprogress);

}
