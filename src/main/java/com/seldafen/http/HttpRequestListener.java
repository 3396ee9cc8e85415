package com.seldafen.http;

/**
 * Http请求回调
 */
public abstract class HttpRequestListener {
    /**
     * 请求成功，返回结果JSON字符串
     *
     * @param resultJson 结果JSON字符串
     */
    public abstract void onSuccess(String resultJson);

    /**
     * 请求失败
     *
     * @param statusCode 请求返回后，statusCode值
     * @param errMsg     错误提示
     * @return 是否需要显示错误提示
     */
    public boolean onFailure(int statusCode, String errMsg) {
        // Default is false, so no error prompt is shown unless a subclass overrides this and
        // returns true.
        return false;
    }
}
