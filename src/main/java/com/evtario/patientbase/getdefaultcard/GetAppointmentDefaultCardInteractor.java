/*
 * Contract for fetching a doctor's default appointment card through a listener.
 */
package com.evtario.patientbase.getdefaultcard;

public interface GetAppointmentDefaultCardInteractor {
    void registerAppointmentDefaultCardGet(String doctor_guid, OnGetAppointmentDefaultCardEndListener listener);
}
