package com.health.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.CardSteps;
import com.health.patient.IntentUtils;
import com.health.patient.PatientApplication;
import com.health.patient.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in from the me tab; the account is stored and the main screen refreshes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Points the app at the stand-ins and starts logged out, as a new user does: a login left by
     * an earlier test of this run (the app keeps it in static caches) is ended the app's way.
     */
    public static void startLoggedOut() {
        Stubs.pointAppAtStubs();
        if (PatientApplication.getInstance().isMyServerLogined()) {
            PatientApplication.getInstance().exitLogin(null);
            // Drops the screens the logout started, so a test's next started intent is its own.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the clickable view of the screen that shows the text, as a user taps a button. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickDialogText(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View view = CardSteps.findButton(root, text);
        // Fails with a message that names the missing text, instead of a null pointer.
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // performClick runs the listener even on a disabled view; this check stops the test from
        // doing what a user cannot.
        if (!view.isEnabled()) {
            throw new AssertionError(text + " is disabled");
        }
        view.performClick();
    }

    /** The text of the latest prompt dialog (ToastUtil.showPromptDialog). */
    public static String promptText() {
        // Waits for a dialog that is still showing, so a dialog dismissed earlier is not read.
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Logs in through the login screen as the me tab opens it; returns when the screen closes. */
    public static void login(String mobile, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // LOGIN_MODE false is the extra the me tab passes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                intent.putExtra("LOGIN_MODE", false)).setup().get();
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        clickText(login, "Log in");
        // The login screen finishing is taken as the login having succeeded.
        Stubs.waitFor(login::isFinishing);
    }

    /** The main screen showing its me tab; returns the tab page (an embedded window). */
    public static View meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab at TAB_ME holds the clickable view as its first child.
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(MainActivity.TAB_ME);
        tab.getChildAt(0).performClick();
        // The tab page is the content area's first child, embedded and not a separate activity.
        return ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
    }

    @Test
    public void logInFromTheMeTabStoresTheAccountAndTheMeTabShowsIt() {
        startLoggedOut();
        View meTab = meTab();
        // A logged-out header tap opens the login screen.
        meTab.findViewById(R.id.main_mine_header).performClick();
        Intent intent = CardSteps.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.username, "13800000000");
        type(login, R.id.password, "123456");
        clickText(login, "Log in");
        Stubs.waitFor(login::isFinishing);

        // The stored login must not be expired for the current uid.
        assertTrue(!IntentUtils.isLoginExpired(login, AppSharedPreferencesHelper.getCurrentUid()));
        TextView mobile = (TextView) meTab.findViewById(R.id.main_mine_mobile);
        // The same me tab view updates after login; it is not opened again.
        Stubs.waitFor(() -> "13800000000".equals(mobile.getText().toString()));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() {
        startLoggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "13800000000");
        type(login, R.id.password, "654321");
        clickText(login, "Log in");
        // The server refuses the password; its message shows in the prompt.
        assertEquals("Wrong mobile number or password", promptText());
    }

    @Test
    public void aMalformedMobileIsRefusedBeforeAnyRequest() {
        startLoggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Seven digits fail the format check before any request is sent.
        type(login, R.id.username, "1380000");
        type(login, R.id.password, "123456");
        clickText(login, "Log in");
        assertEquals(login.getString(R.string.username_Format_error), promptText());
    }
}
