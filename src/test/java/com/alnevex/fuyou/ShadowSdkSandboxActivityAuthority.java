package com.alnevex.fuyou;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: Robolectric 4.18 cannot answer the SDK-sandbox check that SDK 35's
 * LocalActivityManager makes when the main screen starts its tab screens; no intent here is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Always false, so every intent takes the ordinary activity path; the context and intent
        // are not looked at.
        return false;
    }
}
