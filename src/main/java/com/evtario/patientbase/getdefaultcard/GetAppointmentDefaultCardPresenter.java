/*
 * Contract the view calls to load a doctor's default appointment card.
 */
package com.evtario.patientbase.getdefaultcard;

public interface GetAppointmentDefaultCardPresenter {
    void registerAppointmentDefaultCardGet(String doctor_guid);
}
