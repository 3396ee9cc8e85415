/*
 * Validates registration input, sends the register and protocol requests, and reports results
 * through OnRegisterFinishedListener.
 */
package com.health.patient.register;

public interface RegisterInteractor {

    void register(String username, String password, String authorityCode, String referral, String type, OnRegisterFinishedListener listener);

    void fetchRegisterProtocol(String roleType, OnRegisterFinishedListener listener);

}
