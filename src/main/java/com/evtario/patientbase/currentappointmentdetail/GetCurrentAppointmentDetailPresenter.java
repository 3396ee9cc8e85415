package com.evtario.patientbase.currentappointmentdetail;

/**
 * Presenter for loading the detail of an existing appointment.
 */
public interface GetCurrentAppointmentDetailPresenter {

	/**
	 * 获取已预约的挂号详情
	 */
	void getRegisterAppointmentDetail(String appointment_guid,String type);

}
