/*
 * Changes the password of a logged-in account from the profile screen. changePassword opens the
 * profile for the mobile, taps the title button and opens the reset screen from the started
 * intent. It then submits the old password together with the new one typed twice. One test logs in
 * with the new password; the other submits a wrong old password and reads the prompt.
 */
package com.health.patient.passwordset;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.clickText;
import static com.health.patient.login.LoginTest.promptText;
import static com.health.patient.login.LoginTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.login.LoginTest;
import com.health.patient.minedetail.MineDetailInfoActivity;
import com.health.patient.minedetail.MineDetailInfoTest;
import com.health.patient.register.RegisterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the password while logged in, from the profile screen's title button. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /**
     * The new password is typed into both new fields, so a mismatch between them is never
     * exercised here.
     */
    private static ResetPasswordActivity changePassword(String mobile, String old, String password) {
        MineDetailInfoActivity profile = MineDetailInfoTest.openProfile(mobile);
        clickText(profile, "Change password");
        Intent intent = nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.old_password, old);
        type(reset, R.id.new_password, password);
        type(reset, R.id.new_password_again, password);
        clickText(reset, "Confirm");
        return reset;
    }

    @Test
    public void theNewPasswordLogsIn() {
        LoginTest.startLoggedOut();
        String mobile = RegisterTest.registerNewAccount();
        // The new account is registered with "123456", so that is the correct old password.
        ResetPasswordActivity reset = changePassword(mobile, "123456", "654321");
        // The reset screen finishing is taken as the success signal before logging in again.
        Stubs.waitFor(reset::isFinishing);
        LoginTest.login(mobile, "654321");
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        LoginTest.startLoggedOut();
        LoginTest.login("13800000000", "123456");
        // The account's password is "123456", as the login above shows, so "12345678" is wrong.
        changePassword("13800000000", "12345678", "654321");
        assertEquals("The old password is wrong", promptText());
    }
}
