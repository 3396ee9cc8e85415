/*
 * Holds a boxed Boolean connection flag, so its value may be null.
 */
package com.seldafen.event;

public class NetWorkChangedEvent {
    public Boolean mNetWorkConnected;

    public NetWorkChangedEvent(Boolean isConnected) {
        mNetWorkConnected = isConnected;
    }
}
