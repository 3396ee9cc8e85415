/*
 * Drives the add-card screen under Robolectric against the app's stub server. A test reaches the
 * screen either from the me tab's card list or through the implicit action the web pages fire.
 * fill types the name, ID and mobile fields and submit types the confirm code and taps Submit, so
 * a test calls fill, may tap the get-code button, then calls submit. Each test points the app at
 * the stubs and logs in first, and Stubs.confirmCode hands back the code issued for a mobile and
 * purpose. closeScreens runs CardSteps.closeAll after every test.
 */
package com.health.patient.mycardlist.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.CardSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a patient card with a confirm code sent to the patient's mobile. */
@RunWith(RobolectricTestRunner.class)
public class AddRegistrationCardTest {

    @After
    public void closeScreens() {
        CardSteps.closeAll();
    }

    static void fill(AddRegistrationCardActivity screen, String name, String idCard, String mobile) {
        ((EditText) screen.findViewById(R.id.activity_add_card_edit_name)).setText(name);
        ((EditText) screen.findViewById(R.id.activity_add_card_edit_id)).setText(idCard);
        ((EditText) screen.findViewById(R.id.activity_add_card_edit_mobile)).setText(mobile);
    }

    static void submit(AddRegistrationCardActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.activity_add_card_edit_pin)).setText(code);
        // Submit is found by its visible text under the window's decor view rather than by id, so
        // a changed button label breaks this helper.
        CardSteps.clickText(screen.getWindow().getDecorView(), "Submit");
    }

    /** The add screen as the web pages open it (action taogu.intent.patient_add). */
    static AddRegistrationCardActivity openFromWebAction() {
        Intent intent = new Intent("taogu.intent.patient_add");
        intent.putExtra("from_type", "addpatienttype");
        // Resolving the bare action checks that the manifest routes it to the add screen;
        // setClassName then makes the intent explicit so it can build that activity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AddRegistrationCardActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return CardSteps.open(AddRegistrationCardActivity.class, intent);
    }

    @Test
    public void aNewUserAddsAPatientFromTheEmptyListThenASecondFromTheList() {
        Stubs.pointAppAtStubs();
        String mobile = CardSteps.newUser();
        CardSteps.login(mobile);
        final RegistrationCardListActivity list = RegistrationCardListTest.openFromMeTab();
        // The new user has no cards, so the test waits for the empty-state layout before looking
        // in it for the Add card button.
        Stubs.waitFor(() -> list.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        CardSteps.clickText(list.findViewById(R.id.layout_no_data), "Add card");
        // The click only records a start request; the test builds the started screen itself from
        // that intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddRegistrationCardActivity.class.getName(), next.getComponent().getClassName());

        AddRegistrationCardActivity add = CardSteps.open(AddRegistrationCardActivity.class, next);
        fill(add, "李四", "410102199002022349", mobile);
        add.findViewById(R.id.radio_btn_woman).performClick();
        add.findViewById(R.id.activity_add_card_btn_get_pin).performClick();
        // Requesting a code disables the button; after the bad mobile in the next test it stays
        // enabled instead.
        assertFalse(add.findViewById(R.id.activity_add_card_btn_get_pin).isEnabled());
        // The code is read from the stubs for this mobile under the bind_card purpose, so it is
        // the one the server expects.
        submit(add, Stubs.confirmCode(mobile, "bind_card"));

        // The add screen closes on success, and the list, still open underneath, then reloads to
        // one row.
        Stubs.waitFor(add::isFinishing);
        Stubs.waitFor(() -> RegistrationCardListTest.rows(list).size() == 1);
        RegistrationCardItemView row = RegistrationCardListTest.row(list, "李四");
        assertEquals("Balance: 50.00 yuan", ((TextView) row.findViewById(R.id.txt_card_money)).getText().toString());
        assertTrue(RegistrationCardListTest.isDefault(list, "李四"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_with_data).getVisibility());

        // With one card on the list, the list's own button adds a second.
        CardSteps.clickText(list.findViewById(R.id.layout_with_data), "Add card");
        add = CardSteps.open(AddRegistrationCardActivity.class, shadowOf(list).getNextStartedActivity());
        fill(add, "王五", "410102198505051235", mobile);
        add.findViewById(R.id.activity_add_card_btn_get_pin).performClick();
        submit(add, Stubs.confirmCode(mobile, "bind_card"));
        Stubs.waitFor(() -> RegistrationCardListTest.rows(list).size() == 2);
        // row throws AssertionError when no card has this name, so the call alone asserts that the
        // second card is listed.
        RegistrationCardListTest.row(list, "王五");
    }

    @Test
    public void aMalformedIdCardOrMobileIsRefusedOnTheScreen() {
        Stubs.pointAppAtStubs();
        CardSteps.login(CardSteps.newUser());
        AddRegistrationCardActivity add = openFromWebAction();
        // This ID has 17 digits, one fewer than the 18-digit ID accepted above; the refusal comes
        // on submit, with no code requested.
        fill(add, "李四", "41010219900202234", "13700000000");
        submit(add, "123456");
        assertTrue(CardSteps.dialogText().contains("The ID number is not valid"));

        // The mobile now has 10 digits against 11 in the ID-check step; this refusal comes on the
        // get-code tap.
        fill(add, "李四", "410102199002022349", "1370000000");
        add.findViewById(R.id.activity_add_card_btn_get_pin).performClick();
        assertTrue(CardSteps.dialogText().contains("The mobile number is not valid"));
        assertTrue(add.findViewById(R.id.activity_add_card_btn_get_pin).isEnabled());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aWrongConfirmCodeIsRefusedByTheServer() {
        Stubs.pointAppAtStubs();
        String mobile = CardSteps.newUser();
        CardSteps.login(mobile);
        AddRegistrationCardActivity add = openFromWebAction();
        fill(add, "李四", "410102199002022349", mobile);
        add.findViewById(R.id.activity_add_card_btn_get_pin).performClick();
        String code = Stubs.confirmCode(mobile, "bind_card");
        // Sends a code certain to differ from the real one: if the stub issued 000000 the test
        // sends 111111, otherwise 000000.
        submit(add, code.equals("000000") ? "111111" : "000000");
        Stubs.waitFor(() -> CardSteps.dialogText().contains("The confirm code is wrong"));
        // The server's refusal arrives as a dialog and leaves the screen open.
        assertFalse(add.isFinishing());
    }
}
