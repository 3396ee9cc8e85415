/*
 * Carries one untyped Object payload, which receivers must cast before use.
 */
package com.seldafen.event;

public class RefreshInfoEvent {
    public Object mMoInfoModel;

    public RefreshInfoEvent(Object moInfoModel) {
        mMoInfoModel = moInfoModel;
    }
}
