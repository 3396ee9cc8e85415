/*
 * Declares shareApp, the call that starts fetching share content.
 */
package com.seldafen.share;

/**
 * 分享处理接口
 */
public interface SharePresenter {
    void shareApp();
}
