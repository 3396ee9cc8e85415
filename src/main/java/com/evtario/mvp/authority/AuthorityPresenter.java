/*
 * Entry point the view calls to start requesting a code for a username.
 */
package com.evtario.mvp.authority;

public interface AuthorityPresenter {
    void retrieveAuthorityCode(String username, String operationType, String roleType);
}
