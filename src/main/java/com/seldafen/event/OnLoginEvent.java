/*
 * Carries an untyped Object payload, which receivers must cast before use.
 */
package com.seldafen.event;

public class OnLoginEvent {
    public Object mMoInfoModel;

    public OnLoginEvent(Object moInfoModel) {
        mMoInfoModel = moInfoModel;
    }
}
