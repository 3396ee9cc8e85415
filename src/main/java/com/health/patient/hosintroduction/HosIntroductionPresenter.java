/*
 * Entry point a view uses to request a hospital introduction by guid.
 */
package com.health.patient.hosintroduction;

public interface HosIntroductionPresenter {
    void getHosIntroduction(String hospital_guid);
}
