/*
 * Wraps one client id string, passed in and stored without checks.
 */
package com.seldafen.event;

public class ReceivePushClientIdEvent {

    public String clientId;

    public ReceivePushClientIdEvent(String clientId) {
        this.clientId = clientId;
    }
}
