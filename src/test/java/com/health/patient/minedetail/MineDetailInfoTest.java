/*
 * Logs in through the LoginTest helpers and opens the profile from the me tab's header, then
 * checks the fields shown and the log-out path. Each test starts logged out and logs in with its
 * own mobile, and openProfile takes that same mobile so it knows when the tab reflects the login.
 */
package com.health.patient.minedetail;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.clickDialogText;
import static com.health.patient.login.LoginTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.login.LoginActivity;
import com.health.patient.login.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Viewing the profile from the me tab, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailInfoTest {

    /** The profile screen as the logged-in me tab's header opens it; returns the screen. */
    public static MineDetailInfoActivity openProfile(String mobile) {
        return openProfile(LoginTest.meTab(), mobile);
    }

    public static MineDetailInfoActivity openProfile(View meTab, String mobile) {
        TextView shown = (TextView) meTab.findViewById(R.id.main_mine_mobile);
        // When logged out, the header opens the login screen instead. Waiting until the tab shows
        // this mobile makes the next started intent the profile.
        Stubs.waitFor(() -> mobile.equals(shown.getText().toString()));
        meTab.findViewById(R.id.main_mine_header).performClick();
        Intent intent = nextStarted();
        assertEquals(MineDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The profile is built from the started intent, so any extras the header put there reach
        // the screen.
        return Robolectric.buildActivity(MineDetailInfoActivity.class, intent).setup().get();
    }

    private static String text(MineDetailInfoActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabHeaderOpensTheProfileOfThePatient() {
        LoginTest.startLoggedOut();
        LoginTest.login("13800000000", "123456");
        MineDetailInfoActivity profile = openProfile("13800000000");
        assertEquals("张三", text(profile, R.id.patient_name_content));
        assertEquals("Male", text(profile, R.id.patient_sex_content));
        assertEquals("1980-1-1", text(profile, R.id.patient_birthday_content));
        assertEquals("13800000000", text(profile, R.id.patient_phone_content));
    }

    @Test
    public void logOutClearsTheAccountAndOpensTheLoginScreen() {
        LoginTest.startLoggedOut();
        LoginTest.login("13900000000", "123456");
        MineDetailInfoActivity profile = openProfile("13900000000");
        clickText(profile, "Log out");
        clickDialogText("Log out");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertTrue(IntentUtils.isLoginExpired(profile, AppSharedPreferencesHelper.getCurrentUid()));
    }
}
