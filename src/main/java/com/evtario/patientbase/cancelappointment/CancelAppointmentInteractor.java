/*
 * Contract for sending one appointment cancellation and reporting its outcome to a listener.
 */
package com.evtario.patientbase.cancelappointment;

public interface CancelAppointmentInteractor {

	void registerAppointmentCancel(String appointment_guid, OnCancelAppointmentFinishedListener listener);
}
