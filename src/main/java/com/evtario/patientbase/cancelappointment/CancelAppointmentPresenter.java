/*
 * Contract the screen calls to start cancelling an appointment by its identifier.
 */
package com.evtario.patientbase.cancelappointment;

public interface CancelAppointmentPresenter {

	/**
	 * 取消挂号预约
	 */
	void registerAppointmentCancel(String appointment_guid);

}
