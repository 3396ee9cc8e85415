package com.seldafen.share;

/**
 * 分享界面接口
 */
public interface ShareView {
    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 请求获取分享内容成功
     */
    void setResult(String resultJson);

    /**
     * 请求异常失败
     * @param errMsg 错误提示
     */
    void setHttpException(String errMsg);
}
