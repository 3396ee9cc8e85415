package com.example.xbcxim_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.LoginActivity;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.health.im.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The IM demo program as its tests and launcher drive it: stand-ins, its login, its IM service. */
public final class ImDemo {

    /** A seeded account of the IM HTTP API (stubs/server seed.json, imSdk), user 100001. */
    public static final String ACCOUNT = "demo1@example.com";
    public static final String PASSWORD = "123456";

    private static ServiceController<DemoIMSystem> sService;

    private ImDemo() {
    }

    /** The app with the backstage test URL on, as after a restart: the IM settings read it again. */
    public static void pointAtStubs() {
        Stubs.pointAppAtStubs();
        XApplication.getApplication().initXBIMConfig();
    }

    /** Types into the login screen and taps its login button. */
    public static void typeAndLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The next activity the program started, waiting for it. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        Stubs.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The IM service the program asked for (startService is only recorded here), logged in. */
    public static void startIM() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        sService = Robolectric.buildService(DemoIMSystem.class, intent).create().startCommand(0, 1);
        Stubs.waitFor(() -> AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList).isSuccess());
    }

    /** Stops the IM service (its connection closes), as the program's logout does. */
    public static void stopIM() {
        if (sService != null) {
            sService.destroy();
            sService = null;
        }
    }

    /** Logs in through LoginActivity with the seeded account and starts the IM service. */
    public static Intent login() {
        pointAtStubs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(login, ACCOUNT, PASSWORD);
        Intent main = nextStarted();
        return main;
    }

    public static Activity setup(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
