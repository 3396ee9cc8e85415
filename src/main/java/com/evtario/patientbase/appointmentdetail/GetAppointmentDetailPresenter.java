/*
 * Entry point the view calls to start loading an appointment's detail by its guid.
 */
package com.evtario.patientbase.appointmentdetail;

public interface GetAppointmentDetailPresenter {
	void getRegisterAppointmentDetail(String appointment_guid);
}
