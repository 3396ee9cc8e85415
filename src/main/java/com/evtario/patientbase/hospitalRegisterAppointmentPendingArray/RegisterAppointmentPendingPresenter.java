/*
 * Entry point a screen calls to load pending registrations.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

public interface RegisterAppointmentPendingPresenter {
	public void hospitalRegisterAppointmentPendingArray(
			boolean isshowprogress);

}
