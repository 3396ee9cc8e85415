/*
 * Wraps a result string in a public field; null is accepted unchecked.
 */
package com.seldafen.event;

public class TokenExpiredEvent {

    public String result;

    public TokenExpiredEvent(String result) {
        this.result = result;
    }
}
