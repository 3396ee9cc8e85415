/*
 * Contract the view calls to load the list, optionally showing progress.
 */
package com.evtario.patientbase.hospitalCurrentAppointmentFinishedArray;

public interface CurrentAppointmentFinishedPresenter {
    void hospitalRegisterAppointmentFinishedArray(boolean isshowprogress);
}
