/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelmsg.WXWebpageObject: a plain
 * holder of the shared page URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
