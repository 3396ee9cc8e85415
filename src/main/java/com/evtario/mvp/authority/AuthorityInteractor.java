/*
 * Contract for checking a username and requesting a code, reporting through a listener.
 */
package com.evtario.mvp.authority;

public interface AuthorityInteractor {
    void authorise(String username, String operationType, String roleType, OnAuthorityFinishedListener listener);

}
