/*
 * Covers sign-up from the login screen. openRegister follows the "Sign up" link, askForCode fills
 * the form and requests a code until the resend countdown runs, and registerNewAccount enters the
 * stub server's code and expects the main screen. registerNewAccount and newMobile are public so
 * other tests can create a fresh account to work on. The tests check the logged-in state and the
 * me tab after sign-up, and two refusals: a wrong code and an empty mobile.
 */
package com.health.patient.register;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.clickText;
import static com.health.patient.login.LoginTest.promptText;
import static com.health.patient.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.WebViewActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.login.LoginActivity;
import com.health.patient.login.LoginTest;
import com.health.patient.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Register from the login screen with a confirm code; the app returns to the main screen logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** A mobile number no account uses yet. */
    public static String newMobile() {
        // Appends eight random digits, zero-padded, to the prefix: 42 gives "13500000042", so the
        // result is always eleven digits.
        return "135" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The register screen as the login screen's "Sign up" opens it. */
    private static RegisterActivity openRegister() {
        // Starts from a fresh login screen on each call, so the register screen is reached the way
        // a user reaches it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "Sign up");
        Intent intent = nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Fills mobile and password and asks for a confirm code; returns when the countdown runs. */
    private static RegisterActivity askForCode(String mobile, String password) {
        RegisterActivity register = openRegister();
        type(register, R.id.username, mobile);
        type(register, R.id.password, password);
        TextView getPin = (TextView) register.findViewById(R.id.textView_get_pin);
        clickText(register, "Get code");
        // A disabled label means the code request was accepted and the countdown began.
        Stubs.waitFor(() -> !getPin.isEnabled());
        // Advancing the main looper by one simulated second lets the countdown tick once, giving
        // the label checked next.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Resend in 59s", getPin.getText().toString());
        return register;
    }

    /** Registers a new account through the register screen (logged in afterwards); returns its mobile. */
    public static String registerNewAccount() {
        String mobile = newMobile();
        RegisterActivity register = askForCode(mobile, "123456");
        // The code is read from the stub server by mobile and by the "register" purpose.
        type(register, R.id.pincode, Stubs.confirmCode(mobile, "register"));
        clickText(register, "Register");
        // Registration ends on the main screen, with the app logged in.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        return mobile;
    }

    @Test
    public void registerWithAConfirmCodeLogsInAndTheMeTabShowsTheNewAccount() {
        LoginTest.startLoggedOut();
        // The me tab is captured before registering, so the final check shows that same view
        // updating to the new account.
        View meTab = LoginTest.meTab();
        RegisterActivity register = openRegister();
        // The agreement link opens a web page, and its intent is consumed here so later reads get
        // the register flow's own intents.
        clickText(register, "user agreement");
        Intent agreement = nextStarted();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());

        // This registers through a second, new register screen; the one above only served the
        // agreement check.
        String mobile = registerNewAccount();

        // The first register screen serves only as the context for the login check.
        assertFalse(IntentUtils.isLoginExpired(register, AppSharedPreferencesHelper.getCurrentUid()));
        assertEquals(mobile, IntentUtils.getLastLoginAccount());
        TextView shown = (TextView) meTab.findViewById(R.id.main_mine_mobile);
        // The me tab fills in asynchronously, so the test polls for the mobile.
        Stubs.waitFor(() -> mobile.equals(shown.getText().toString()));
    }

    @Test
    public void aWrongConfirmCodeIsRefused() {
        LoginTest.startLoggedOut();
        String mobile = newMobile();
        RegisterActivity register = askForCode(mobile, "123456");
        String code = Stubs.confirmCode(mobile, "register");
        // Types a code certain to differ from the real one: "000001" if the real code is "000000",
        // otherwise "000000".
        type(register, R.id.pincode, code.equals("000000") ? "000001" : "000000");
        clickText(register, "Register");
        assertEquals("The confirm code is wrong", promptText());
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() {
        LoginTest.startLoggedOut();
        RegisterActivity register = openRegister();
        type(register, R.id.username, "");
        type(register, R.id.password, "123456");
        type(register, R.id.pincode, "123456");
        clickText(register, "Register");
        // The empty mobile is caught on the screen with a toast from a string resource, not a
        // server prompt.
        assertEquals(register.getString(R.string.username_error), ShadowToast.getTextOfLatestToast());
    }
}
