/*
 * Contract for fetching a hospital's introduction and reporting the outcome to a listener.
 */
package com.health.patient.hosintroduction;

public interface HosIntroductionInteractor {

    void getHosIntroduction(String hospital_guid, OnGetHosIntroductionFinishedListener listener);
}
