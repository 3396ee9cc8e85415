/*
 * Contract for fetching finished appointments and reporting the outcome to a listener.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray;

public interface RegisterAppointmentFinishedInteractor {
	public void hospitalRegisterAppointmentFinishedArray(
			OnRegisterAppointmentFinishedEndListener listener);

}
