/*
 * Contract for fetching pending appointments and reporting the outcome to a listener.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentPendingArray;

public interface CurrentAppointmentPendingInteractor {
	public void hospitalRegisterAppointmentPendingArray(
			OnCurrentAppointmentPendingEndListener listener);

}
