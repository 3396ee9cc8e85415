/*
 * Actions the registration screen calls; type comes before referral here.
 */
package com.health.patient.register;

public interface RegisterPresenter {

    void registerCredentials(String username, String password, String authorityCode, String type, String referral);

    void fetchRegisterProtocol(String roleType);

}
