/*
 * Entry point a screen calls to load pending appointments.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

public interface CurrentAppointmentPendingPresenter {
	public void hospitalRegisterAppointmentPendingArray(
			boolean isshowprogress);

}
