package com.evtario.patientbase.createappointment;

/**
 * Contract for sending a booking request; the outcome is reported through the listener.
 */
public interface CreateAppointmentInteractor {

	/**
	 * Every value is passed as a string; the result comes back only through the listener, not as a
	 * return value.
	 */
	void registerAppointmentCreate(String deptId, String doctor_guid, String card_id,
			String time, String time_slot, String startTime, String endTime,
			String timeSlotSeq, String infoId, String confirm_code,
			OnCreateAppointmentFinishedListener listener);
}
