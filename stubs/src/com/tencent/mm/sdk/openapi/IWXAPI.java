/*
 * Stand-in for the old WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI. The only
 * implementation here (from WXAPIFactory) behaves as if WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
