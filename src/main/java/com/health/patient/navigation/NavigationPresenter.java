/*
 * Declares the call that starts fetching a hospital's position by its guid.
 */
package com.health.patient.navigation;

public interface NavigationPresenter {
    void getHospitalPosition(String hospital_guid);
}
