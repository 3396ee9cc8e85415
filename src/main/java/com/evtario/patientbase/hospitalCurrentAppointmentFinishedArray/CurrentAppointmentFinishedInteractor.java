/*
 * Contract for the finished-registration list request, reported through a listener.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

public interface CurrentAppointmentFinishedInteractor {
    void hospitalRegisterAppointmentFinishedArray(OnCurrentAppointmentFinishedEndListener listener);
}
