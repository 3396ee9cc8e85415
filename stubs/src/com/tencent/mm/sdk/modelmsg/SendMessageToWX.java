/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelmsg.SendMessageToWX: only the
 * request type, holding the message and the target scene. Nothing sends it here.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {

        /** Share into a chat session. */
        public static final int WXSceneSession = 0;
        /** Share to the "moments" timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
