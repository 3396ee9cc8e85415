/*
 * Contract for fetching a department's expert schedule through a listener.
 */
package com.evtario.patientbase.expertscheduling;

public interface ExpertSchedulingInteractor {
    void getExperScheduling(String department_guid,OnGetExpertSchedulingFinishedListener listener);
}
