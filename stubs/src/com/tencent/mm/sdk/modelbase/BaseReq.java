/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq: the base of the
 * requests IWXAPI.sendReq takes. Here it only holds the transaction id the caller sets.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
