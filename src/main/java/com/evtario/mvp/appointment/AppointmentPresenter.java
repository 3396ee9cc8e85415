package com.evtario.mvp.appointment;

/**
 * Entry point a screen calls to request one page of appointments.
 */
public interface AppointmentPresenter {
    void getAppointmentArray(int page_no, int page_size, String status, String type);
}
