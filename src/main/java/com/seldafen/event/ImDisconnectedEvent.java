/*
 * Wraps a single int error code in a public, mutable field.
 */
package com.seldafen.event;

public class ImDisconnectedEvent {
    public int error;

    public ImDisconnectedEvent(int error) {
        this.error = error;
    }
}
