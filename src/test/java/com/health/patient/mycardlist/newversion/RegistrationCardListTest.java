/*
 * Exercises the card list screen in its two roles: managing cards when opened from the me tab, and
 * picking one when opened through the web pages' select action. rows, row and isDefault read the
 * screen by walking the list's row views, and AddRegistrationCardTest reuses them together with
 * openFromMeTab. Data comes from the stub server, where the fixed account 13800000000 has three
 * cards and fresh users get the names and ID numbers a test passes. A pick is observed on the
 * default EventBus, with Picked registered only for the length of the select test.
 */
package com.health.patient.mycardlist.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.CardSteps;
import com.health.patient.bill.MyBillActivity;
import com.health.patient.tabmine.TabMineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The patient card list of the me tab (default card, balance query, help, delete with confirmation) and its select mode. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationCardListTest {

    @After
    public void closeScreens() {
        CardSteps.closeAll();
    }

    public static List<RegistrationCardItemView> rows(RegistrationCardListActivity screen) {
        // The PullToRefreshListView wraps the real ListView, and the rows are collected from that
        // inner list.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.registration_card_list)).getRefreshableView();
        return CardSteps.rows(list, RegistrationCardItemView.class);
    }

    /**
     * Returns the first row whose card name matches, so a later card with the same name is never
     * reached; no match fails the test with the name in the message.
     */
    public static RegistrationCardItemView row(RegistrationCardListActivity screen, String name) {
        for (RegistrationCardItemView row : rows(screen)) {
            if (name.equals(row.getRegistrationCard().getName())) {
                return row;
            }
        }
        throw new AssertionError("no card of " + name);
    }

    static boolean isDefault(RegistrationCardListActivity screen, String name) {
        // A card counts as default when the radio button on its row is checked; an unknown name
        // fails through row.
        return ((RadioButton) row(screen, name).findViewById(R.id.set_default_btn)).isChecked();
    }

    static RegistrationCardListActivity openFromMeTab() {
        // The me tab is built with no intent, and tapEntry picks its menu entry by the string
        // given; the started intent must target the card list.
        TabMineActivity me = CardSteps.open(TabMineActivity.class, null);
        CardSteps.tapEntry((AdapterView<?>) me.findViewById(R.id.main_mine_menu), "wodejiuzhenren");
        Intent next = CardSteps.nextStarted();
        assertEquals(RegistrationCardListActivity.class.getName(), next.getComponent().getClassName());
        return CardSteps.open(RegistrationCardListActivity.class, next);
    }

    @Test
    public void meTabListsTheCardsToSetTheDefaultQueryABalanceAndReadTheHelp() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        final RegistrationCardListActivity screen = openFromMeTab();
        // The list loads asynchronously, so the test waits for all three of this account's cards
        // before reading any row.
        Stubs.waitFor(() -> rows(screen).size() == 3);
        RegistrationCardItemView zhang = row(screen, "张三");
        assertTrue(isDefault(screen, "张三"));
        assertEquals("Balance: 200.00 yuan", ((TextView) zhang.findViewById(R.id.txt_card_money)).getText().toString());
        assertEquals(View.GONE, zhang.findViewById(R.id.delete_btn).getVisibility()); // open appointments

        row(screen, "王五").findViewById(R.id.set_default_btn).performClick();
        // Waits for both halves of the switch, the new default checked and the old one cleared,
        // before checking the toast.
        Stubs.waitFor(() -> isDefault(screen, "王五") && !isDefault(screen, "张三"));
        assertEquals("Default card set", ShadowToast.getTextOfLatestToast());
        // Tapping the first card's button again moves the default back to it.
        row(screen, "张三").findViewById(R.id.set_default_btn).performClick();
        Stubs.waitFor(() -> isDefault(screen, "张三"));

        // 赵六 is not linked to a hospital card: her row offers the balance query and the help.
        RegistrationCardItemView zhao = row(screen, "赵六");
        assertEquals(View.VISIBLE, zhao.findViewById(R.id.layout_query_money).getVisibility());
        zhao.findViewById(R.id.layout_query_money).performClick();
        // The balance query reports through a toast once the stub answers, so the test polls the
        // latest toast.
        Stubs.waitFor(() -> "Refreshed".equals(ShadowToast.getTextOfLatestToast()));
        zhao.findViewById(R.id.icon_info_indicator).performClick();
        assertTrue(CardSteps.dialogText().contains("Please add a visiting card first"));

        // The title bar's menu item is matched by the text of summary_my_cards_list_menu and
        // starts the web view screen with the help.
        CardSteps.clickText(screen.findViewById(R.id.system_title), screen.getString(R.string.summary_my_cards_list_menu));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
    }

    @Test
    public void deletingTheDefaultCardAsksFirstAndLeavesTheBillsAskingForAPatient() {
        Stubs.pointAppAtStubs();
        // newUser takes alternating names and ID numbers, giving this user three cards; the first
        // one listed comes up as the default.
        CardSteps.login(CardSteps.newUser("李四", "410102199002022349", "王五", "440103197503033452", "赵六", ""));
        final RegistrationCardListActivity screen = openFromMeTab();
        Stubs.waitFor(() -> rows(screen).size() == 3);
        assertTrue(isDefault(screen, "李四"));

        row(screen, "李四").findViewById(R.id.delete_btn).performClick();
        assertTrue(CardSteps.dialogText().contains("Delete this visiting card?"));
        // Nothing is removed until the confirmation dialog's Delete button is clicked.
        CardSteps.clickDialogButton("Delete");
        Stubs.waitFor(() -> rows(screen).size() == 2);
        // After the default is deleted, 王五 is not promoted to default.
        assertFalse(isDefault(screen, "王五"));

        // The bill screen, built with no intent, then shows its empty layout asking for a card.
        MyBillActivity bills = CardSteps.open(MyBillActivity.class, null);
        Stubs.waitFor(() -> bills.findViewById(R.id.no_bill_fl).getVisibility() == View.VISIBLE);
        assertEquals("Please select a visiting card", ((TextView) bills.findViewById(R.id.no_bill_error)).getText().toString());
        bills.findViewById(R.id.next_step).performClick();
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(RegistrationCardListActivity.class.getName(), next.getComponent().getClassName());
        // The list is started with from_type from_my_bill, marking the bill screen as where it was
        // opened from.
        assertEquals("from_my_bill", next.getStringExtra("from_type"));
    }

    /** Takes the card a select screen posts, as the screen that opened it does. */
    public static class Picked {
        /**
         * Stays null until the bus delivers an event; the select test polls it.
         */
        SelectVisitCardEvent event;

        /**
         * EventBus finds this method by its onEventMainThread name and calls it on the main thread
         * for each posted SelectVisitCardEvent; a later event overwrites an earlier one.
         */
        public void onEventMainThread(SelectVisitCardEvent event) {
            this.event = event;
        }
    }

    @Test
    public void theWebPagesPickAPatientThroughTheSelectAction() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        Intent intent = new Intent("taogu.intent.patient_select");
        // As in openFromWebAction, the action is resolved to assert the manifest routes it to the
        // list, then made explicit.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RegistrationCardListActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        intent.putExtra("from_type", "selectvisittype");
        // The callback value comes back unchanged as the event's mFuncId.
        intent.putExtra("callback", "onPatient");
        final RegistrationCardListActivity screen = CardSteps.open(RegistrationCardListActivity.class, intent);
        Stubs.waitFor(() -> rows(screen).size() == 3);

        Picked picked = new Picked();
        // The default bus is shared process-wide, so the subscriber is removed in finally and
        // cannot outlive this test even when an assertion fails.
        EventBus.getDefault().register(picked);
        try {
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.registration_card_list)).getRefreshableView();
            RegistrationCardItemView wang = row(screen, "王五");
            // In select mode each row's operation area is hidden.
            assertEquals(View.GONE, wang.findViewById(R.id.layout_operation).getVisibility());
            // Clicking the row posts the chosen card on the bus and finishes the screen.
            list.performItemClick(wang, 0, 0);
            Stubs.waitFor(() -> picked.event != null);
            assertEquals("王五", picked.event.mCard.getName());
            assertEquals("onPatient", picked.event.mFuncId);
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }
}
