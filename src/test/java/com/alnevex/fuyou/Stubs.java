package com.alnevex.fuyou;

import android.content.Context;

import com.evtario.appbase.BaseMainActivity;
import com.evtario.patientbase.db.AccountDB;
import com.evtario.patientbase.db.DBManager;
import com.evtario.patientbase.db.DepartmentCategoryDB;
import com.evtario.patientbase.db.DepartmentInfoDB;
import com.evtario.patientbase.db.DoctorInfoDB;
import com.evtario.patientbase.db.HospitalDetailDB;
import com.evtario.patientbase.db.MyInfoDB;
import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.http.HttpRequestUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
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
        // Must come first, or the preference helper would still write through the previous test's
        // Application.
        forgetPreviousApplication();
        Context context = RuntimeEnvironment.getApplication();
        AppSharedPreferencesHelper.setEnableBackStageTestUrl(context, true);
        AppSharedPreferencesHelper.setBackStageTestServerURL(context, url());
        // The URL is set before this call because this is where the IM configuration reads it.
        DemoApplication.getInstance().initXBIMConfig();
    }

    /**
     * Robolectric gives each test a new Application in one process; the app's singletons that keep
     * the previous one (preferences, the request queue, the databases, the uploaded push id) are
     * dropped here.
     */
    private static void forgetPreviousApplication() {
        clear(AppSharedPreferencesHelper.class, "mSharedPreferences", "mEditor");
        clear(HttpRequestUtil.class, "sRequestQueue");
        clear(BaseMainActivity.class, "mPushClientId");
        clear(DBManager.class, "instance");
        for (Class<?> dao : new Class<?>[]{AccountDB.class, MyInfoDB.class, DoctorInfoDB.class,
                HospitalDetailDB.class, DepartmentCategoryDB.class, DepartmentInfoDB.class}) {
            clear(dao, "mDao");
        }
    }

    private static void clear(Class<?> cls, String... names) {
        try {
            for (String name : names) {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                // Only static fields can be cleared this way, so both the target and the value are
                // null. A misspelt field name fails the test at once.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // 15 seconds of wall-clock time, not looper time, because the answers come from real
        // threads.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Posted callbacks run before the next check, so a condition set from a
                // main-thread callback can turn true.
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            // Assertion errors and runtime exceptions from the condition pass through unchanged;
            // only checked exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more idle once the condition holds, so callbacks posted along with the answer run
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** A plain request to the stand-in (its debug routes: confirm codes, third-party payments). */
    public static String request(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
            c.setRequestMethod(method);
            // A status of 400 or above reads the error stream, so a failing route returns its body
            // instead of throwing. A null stream gives "".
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

    /** The unused confirm code the stand-in sent to a mobile for an operation (no SMS here), once it is sent. */
    public static String confirmCode(String mobile, String operation) {
        final String path = "debug/confirm_code?mobile=" + mobile + "&operation=" + operation;
        waitFor(() -> request("GET", path).matches("\\d+"));
        return request("GET", path);
    }
}
