package com.seldafen.share;

/**
 * 分享内容处理接口
 */
public interface ShareInteractor {
    /**
     * 获取分享内容
     */
    void getShareContent(OnGetShareContentFinishedListener listener);
}
