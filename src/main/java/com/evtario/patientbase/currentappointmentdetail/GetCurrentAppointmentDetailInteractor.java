/*
 * Contract for fetching one booked appointment's details, given its identifier and a type string.
 */
package com.evtario.patientbase.currentappointmentdetail;

public interface GetCurrentAppointmentDetailInteractor {

	void getAppointmentDetail(String appointment_guid,String type,
			OnGetCurrentAppointmentDetailFinishedListener listener);
}
