/*
 * Requests a hospital's position or the registrability check, reporting each result through a
 * listener.
 */
package com.health.patient.navigation;

public interface NavigationInteractor {
    void getHospitalPosition(String hospital_guid, OnGetHospitalPositionFinishedListener listener);

    void checkRegistrable(OnCheckRegistrableListener listener);
}
