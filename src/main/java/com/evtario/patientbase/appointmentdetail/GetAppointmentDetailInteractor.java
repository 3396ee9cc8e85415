/*
 * Contract for fetching one appointment's detail, with the outcome reported through a listener.
 */
package com.evtario.patientbase.appointmentdetail;

public interface GetAppointmentDetailInteractor {
	void getAppointmentDetail(String appointment_guid, OnGetAppointmentDetailFinishedListener listener);
}
