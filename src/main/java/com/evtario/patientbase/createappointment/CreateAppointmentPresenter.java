package com.evtario.patientbase.createappointment;

/**
 * Presenter side of booking a time slot, called by the screen.
 */
public interface CreateAppointmentPresenter {

	/**
	 * Same values as the interactor method, without the listener.
	 */
	void registerAppointmentCreate(String deptId, String doctor_guid, String card_id,
			String time, String time_slot, String startTime, String endTime,
			String timeSlotSeq, String infoId, String confirm_code);
}
