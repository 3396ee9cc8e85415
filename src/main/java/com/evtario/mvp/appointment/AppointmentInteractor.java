/*
 * Contract for fetching one page of appointments and reporting the outcome to a listener.
 */
package com.evtario.mvp.appointment;

public interface AppointmentInteractor {
    void getAppointmentArray(int page_no, int page_size, String status, String type, OnGetAppointmentListener listener);
}
