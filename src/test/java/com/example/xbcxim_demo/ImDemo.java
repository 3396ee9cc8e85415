package com.example.xbcxim_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.LoginActivity;
import com.example.xbcxim_demo.activity.MainActivity;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        // The IM library's application reads its settings again too, from the preference
        // pointAppAtStubs set.
        XApplication.getApplication().initXBIMConfig();
    }

    /** Types into the login screen and taps its login button. */
    public static void typeAndLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The IM service the program asked for (startService is only recorded here), logged in. */
    public static void startIM() {
        // This is the intent recorded by the program's startService, so the call must come after
        // the action that asked for the service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start flags 0 and start id 1.
        sService = Robolectric.buildService(DemoIMSystem.class, intent).create().startCommand(0, 1);
        // A successful friend-list fetch is taken as the sign that the service has logged in.
        Stubs.waitFor(() -> AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList).isSuccess());
    }

    /** Stops the IM service (its connection closes), as the program's logout does. */
    public static void stopIM() {
        if (sService != null) {
            sService.destroy();
            // Cleared so a second stop does nothing.
            sService = null;
        }
    }

    /** Logs in through LoginActivity with the seeded account, opens MainActivity and its IM service. */
    public static MainActivity login() {
        pointAtStubs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(login, ACCOUNT, PASSWORD);
        // The login only records the start of MainActivity, so it is opened here.
        MainActivity main = (MainActivity) open(CardSteps.nextStarted());
        startIM();
        return main;
    }

    /**
     * Selects a tab of MainActivity as a tap on it would. Robolectric's TabHost keeps the specs but
     * hosts no activities, so the activity the tab's spec names is started here.
     */
    public static Activity tab(MainActivity main, int index) {
        TabHost tabHost = main.getTabHost();
        tabHost.setCurrentTab(index);
        // The current tab spec's shadow gives the intent the tab would host.
        Activity tab = open(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
        // The friend tab loads its lists half a second after it opens.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return tab;
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the next activity the program started, checking which one it is. */
    public static Activity openNext(Class<? extends Activity> expected) {
        Intent next = CardSteps.nextStarted();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The button on the right of a screen's title bar (the last one added to it). */
    public static View titleRight(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The title bar is taken to be the first child of the content view's first child; a layout
        // change there breaks this.
        ViewGroup title = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        return title.getChildAt(title.getChildCount() - 1);
    }

    /** The rows of the latest dialog's list: taps the one at position. */
    public static void tapDialogRow(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The row's view is built so the click has one to pass; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
