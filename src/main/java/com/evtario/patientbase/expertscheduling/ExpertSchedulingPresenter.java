/*
 * Contract the view calls to load a department's expert schedule.
 */
package com.evtario.patientbase.expertscheduling;

public interface ExpertSchedulingPresenter {
    void getExperScheduling(String department_guid);
}
