/*
 * Registers a fresh account, opens its profile from the me tab and edits three fields in turn
 * through the same edit screen. edit clicks a profile row, checks that the started intent targets
 * MineDetailInfoUpdateActivity and builds that activity from it. back presses back and waits until
 * the activity is finishing. After each save the test reads the text now on the profile, and for
 * the name also on the me tab. All steps share one profile activity, so each check relies on the
 * saves before it.
 */
package com.health.patient.updateInfo;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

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

/** Name, sex and birthday edited from the profile; the profile and the me tab show them. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailInfoUpdateTest {

    /** The edit screen a profile row opens. */
    private static MineDetailInfoUpdateActivity edit(MineDetailInfoActivity profile, int rowId) {
        // The row id chooses which field the edit screen opens for.
        profile.findViewById(rowId).performClick();
        Intent intent = nextStarted();
        assertEquals(MineDetailInfoUpdateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineDetailInfoUpdateActivity.class, intent).setup().get();
    }

    /** Back saves the change; returns when the server took it and the screen closed. */
    private static void back(MineDetailInfoUpdateActivity update) {
        update.onBackPressed();
        // Waiting for isFinishing keeps the profile checks from running before the save answer
        // came back.
        Stubs.waitFor(update::isFinishing);
    }

    private static String text(View root, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNameSexAndBirthdayShowOnTheProfileAndTheMeTab() {
        LoginTest.startLoggedOut();
        String mobile = RegisterTest.registerNewAccount();
        View meTab = LoginTest.meTab();
        MineDetailInfoActivity profile = MineDetailInfoTest.openProfile(meTab, mobile);

        MineDetailInfoUpdateActivity update = edit(profile, R.id.name_rl);
        type(update, R.id.update_info_et, "Alice");
        back(update);
        assertEquals("Alice", text(profile.getWindow().getDecorView(), R.id.patient_name_content));
        // The me tab view fetched before the edit is read again, so the name must update in place.
        assertEquals("Alice", text(meTab, R.id.main_mine_name));

        update = edit(profile, R.id.sex_rl);
        // Choosing the women button is expected to show as Female on the profile.
        update.findViewById(R.id.sex_women_rb).performClick();
        back(update);
        assertEquals("Female", text(profile.getWindow().getDecorView(), R.id.patient_sex_content));

        update = edit(profile, R.id.birthday_rl);
        ((DatePicker) update.findViewById(R.id.new_act_date_picker)).updateDate(1990, 4, 20);
        back(update);
        // DatePicker months start at 0, so updateDate(1990, 4, 20) means 20 May 1990, which the
        // profile shows as 1990-5-20 without leading zeros.
        assertEquals("1990-5-20", text(profile.getWindow().getDecorView(), R.id.patient_birthday_content));
    }
}
