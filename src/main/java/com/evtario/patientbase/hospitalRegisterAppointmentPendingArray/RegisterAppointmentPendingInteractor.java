/*
 * Contract for fetching pending registrations and reporting the outcome to a listener.
 */
package com.evtario.patientbase.hospitalRegisterAppointmentPendingArray;

public interface RegisterAppointmentPendingInteractor {
	public void hospitalRegisterAppointmentPendingArray(
			OnRegisterAppointmentPendingEndListener listener);

}
