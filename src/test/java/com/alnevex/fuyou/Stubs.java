package com.alnevex.fuyou;

import android.content.Context;

import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.AppSharedPreferencesHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The stand-in servers that stubs/with-servers starts, as tests and the launcher reach them. */
public final class Stubs {

    private Stubs() {
    }

    public static String url() {
        String url = System.getenv("STUB_SERVER_URL");
        return url == null ? "http://127.0.0.1:18080/" : url;
    }

    /**
     * Points the app at the stand-ins through its own setting, as the environment dialog does; the
     * IM configuration is read again, as the app does at its next start and at each login.
     */
    public static void pointAppAtStubs() {
        Context context = RuntimeEnvironment.getApplication();
        AppSharedPreferencesHelper.setEnableBackStageTestUrl(context, true);
        AppSharedPreferencesHelper.setBackStageTestServerURL(context, url());
        DemoApplication.getInstance().initXBIMConfig();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A plain request to the stand-in (its debug routes: confirm codes, third-party payments). */
    public static String request(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setRequestMethod(method);
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name()).trim();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The latest confirm code the stand-in sent to a mobile (no SMS here). */
    public static String confirmCode(String mobile) {
        return request("GET", "debug/confirm_code?mobile=" + mobile);
    }
}
