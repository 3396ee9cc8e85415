package com.evtario.patientbase.doctorscheduletime;

/**
 * Callbacks driven by the presenter: progress is shown, then hidden before a result or an error
 * arrives.
 */
public interface DoctorScheduleTimeView {
    void showProgress();

    void refreshScheduleTime(String result);


    void setHttpException(String tip);

    void hideProgress();

}
