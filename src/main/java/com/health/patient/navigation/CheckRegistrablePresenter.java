/*
 * Declares the one call a screen makes to start the registrability check.
 */
package com.health.patient.navigation;

public interface CheckRegistrablePresenter {
    void checkRegistrable();
}
