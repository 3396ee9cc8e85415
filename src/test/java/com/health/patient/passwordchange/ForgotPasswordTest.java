/*
 * Drives password recovery through the real screens. The login screen's link opens the
 * change-password screen, a code is requested for the mobile and typed back from the stub server,
 * and "Next" leads to the set-password screen. codeChecked returns that screen's intent so a test
 * can open it once or more, and setPassword fills both fields and confirms. Tests start logged out
 * and mostly work on a freshly registered account, whose password is then replaced.
 */
package com.health.patient.passwordchange;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.clickText;
import static com.health.patient.login.LoginTest.promptText;
import static com.health.patient.login.LoginTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.login.LoginActivity;
import com.health.patient.login.LoginTest;
import com.health.patient.passwordset.SetPasswordActivity;
import com.health.patient.register.RegisterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password is set again with a confirm code sent to the account's mobile. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** Login screen, "Forgot password", a confirm code, "Next": the set-password screen's intent. */
    private static Intent codeChecked(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "Forgot password");
        Intent intent = nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(change, R.id.username, mobile);
        TextView getPin = (TextView) change.findViewById(R.id.textView_get_pin);
        clickText(change, "Get code");
        // The get-code label turns disabled once the request is accepted, which is the sign that a
        // code now exists to be read back.
        Stubs.waitFor(() -> !getPin.isEnabled());
        // The code is looked up by mobile and by the purpose string, so the purpose must match the
        // one the screen requested.
        type(change, R.id.pincode, Stubs.confirmCode(mobile, "reset_password"));
        clickText(change, "Next");
        Intent next = nextStarted();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds a new set-password screen from the given intent on every call, so one intent can be
     * confirmed twice.
     */
    private static SetPasswordActivity setPassword(Intent intent, String password, String again) {
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        type(set, R.id.password, password);
        type(set, R.id.password_again, again);
        clickText(set, "Confirm");
        return set;
    }

    @Test
    public void aNewPasswordSetWithAConfirmCodeLogsIn() {
        LoginTest.startLoggedOut();
        String mobile = RegisterTest.registerNewAccount();
        setPassword(codeChecked(mobile), "654321", "654321");
        // A successful reset returns to the login screen, where the new password must then work.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        LoginTest.login(mobile, "654321");
    }

    @Test
    public void aUsedConfirmCodeIsRefused() {
        LoginTest.startLoggedOut();
        String mobile = RegisterTest.registerNewAccount();
        Intent intent = codeChecked(mobile);
        setPassword(intent, "654321", "654321");
        // Consumes the login-screen intent started by the first reset, so it is not mistaken for a
        // later started screen.
        nextStarted();
        // Reuses the intent, and with it the code already spent on the first reset.
        setPassword(intent, "abcdef", "abcdef");
        assertEquals("The confirm code is wrong", promptText());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyRequest() {
        LoginTest.startLoggedOut();
        // The mobile is not registered here. The two passwords differ only in the last digit, and
        // the expected prompt is the app's own string resource rather than a server message.
        SetPasswordActivity set = setPassword(codeChecked("13900000000"), "654321", "654320");
        assertEquals(set.getString(R.string.two_pwd_diff), promptText());
    }
}
