/*
 * Tests the card-bill screen. It is reached from the home grid through a category menu and shows a
 * balance and three tabs. Other tests cover switching to another patient's card, the empty-card
 * messages and a bill's detail page. The helpers reach into the pager's fragments to read the
 * month blocks each tab has rendered. The screen fills from a server answer, so tests wait for the
 * bill panel or the no-bill panel to show before asserting, and closeScreens closes every screen
 * opened through CardSteps.open after each test.
 */
package com.health.patient.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.CardSteps;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.health.patient.mycardlist.newversion.RegistrationCardListTest;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The card bills (balance, three tabs, switching patient, the card states) and a bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyBillTest {

    @After
    public void closeScreens() {
        // Closing every opened screen stops them from lingering on the event bus into later tests.
        CardSteps.closeAll();
    }

    /** The month blocks the tab at this position lists. */
    static List<MyBillItemView> months(MyBillActivity screen, int tab) {
        // Each tab is a fragment held by the pager's adapter; its list is the refreshable view
        // inside the pull-to-refresh wrapper.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        View page = ((BillFragmentAdapter) pager.getAdapter()).getItem(tab).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_my_doctor)).getRefreshableView();
        // rows builds each position through the adapter and keeps only MyBillItemView rows, one
        // per month block.
        return CardSteps.rows(list, MyBillItemView.class);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static MyBillActivity openAndWait() {
        final MyBillActivity screen = CardSteps.open(MyBillActivity.class, null);
        // Either panel being visible means the server has answered; which one shows depends on
        // whether the card has bills.
        Stubs.waitFor(() -> screen.findViewById(R.id.bill_fl).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.no_bill_fl).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void homeGridOpensTheCardBillsWithTheBalanceAndThreeTabs() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        TabSummaryActivity home = CardSteps.open(TabSummaryActivity.class, null);
        CardSteps.tapEntry((AdapterView<?>) home.findViewById(R.id.main_summary_grid), "wodezhangdan");
        Intent next = CardSteps.nextStarted();
        assertEquals(CategoryNavigationActivity.class.getName(), next.getComponent().getClassName());
        CategoryNavigationActivity menu = CardSteps.open(CategoryNavigationActivity.class, next);
        CardSteps.tapEntry((AdapterView<?>) menu.findViewById(R.id.ptr_gridview), "zhenliaokazhangdan");
        next = CardSteps.nextStarted();
        assertEquals(MyBillActivity.class.getName(), next.getComponent().getClassName());

        final MyBillActivity screen = CardSteps.open(MyBillActivity.class, next);
        Stubs.waitFor(() -> screen.findViewById(R.id.bill_fl).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(screen, R.id.patient));
        // The balance must show exactly two decimals; for example "Balance: 12.50 yuan" matches,
        // while "Balance: 12.5 yuan" does not.
        assertTrue(text(screen, R.id.bill_balance).matches("Balance: \\d+\\.\\d\\d yuan"));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Payments", tabs.getTabAt(1).getText().toString());
        // Waiting for months on the first tab confirms the first page loaded before the tab is
        // switched.
        Stubs.waitFor(() -> !months(screen, 0).isEmpty());

        tabs.getTabAt(2).select();
        // Selecting a tab must move the pager to the same index.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        Stubs.waitFor(() -> !months(screen, 2).isEmpty());
        for (MyBillItemView month : months(screen, 2)) {
            // Child 0 of each month block is not a bill row, so the loop starts at 1; every bill
            // on the third tab must be an amount starting with "+".
            ViewGroup block = (ViewGroup) month.getChildAt(0);
            for (int i = 1; i < block.getChildCount(); i++) {
                assertTrue(text(block.getChildAt(i), R.id.bill_money).startsWith("+"));
            }
        }
    }

    @Test
    public void switchingToAPatientNotLinkedToTheHospitalAsksToBindTheCard() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        final MyBillActivity screen = openAndWait();
        // The switch button has no id, so it is found by its text inside the bill panel.
        CardSteps.clickText(screen.findViewById(R.id.bill_fl), "Switch card");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegistrationCardListActivity.class.getName(), next.getComponent().getClassName());

        final RegistrationCardListActivity cards = CardSteps.open(RegistrationCardListActivity.class, next);
        ListView list = ((PullToRefreshListView) cards.findViewById(R.id.registration_card_list)).getRefreshableView();
        // The account has three patients; the one picked next is not linked to the hospital.
        Stubs.waitFor(() -> RegistrationCardListTest.rows(cards).size() == 3);
        list.performItemClick(RegistrationCardListTest.row(cards, "赵六"), 0, 0);
        // Picking a card finishes the list, and the bill screen reloads for that card, landing on
        // the no-bill panel with the bind prompt.
        assertTrue(cards.isFinishing());

        Stubs.waitFor(() -> screen.findViewById(R.id.no_bill_fl).getVisibility() == View.VISIBLE);
        assertEquals("This visiting card is not bound yet", text(screen, R.id.no_bill_error));
        assertEquals("Bind visiting card", text(screen, R.id.next_step));
    }

    @Test
    public void aCardWithNoBillsSaysSo() {
        Stubs.pointAppAtStubs();
        // A brand-new account with one patient has a bound card with no bills, which selects the
        // no-records texts rather than the unbound ones.
        CardSteps.login(CardSteps.newUser("李四", "410102199002022349"));
        MyBillActivity screen = openAndWait();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_bill_fl).getVisibility());
        assertEquals("No records for this visiting card", text(screen, R.id.no_bill_error));
        assertEquals("No recharges or payments on this card yet", text(screen, R.id.no_bill_error_prompt));
        assertEquals("Switch visiting card", text(screen, R.id.next_step));
    }

    @Test
    public void aBillRowOpensItsDetail() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        final MyBillActivity screen = openAndWait();
        Stubs.waitFor(() -> !months(screen, 0).isEmpty());
        // Child 1 of the first month block is its first bill row, the same indexing the tab test
        // uses.
        View firstBill = ((ViewGroup) months(screen, 0).get(0).getChildAt(0)).getChildAt(1);
        String money = text(firstBill, R.id.bill_money);
        firstBill.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());

        final BillDetailActivity detail = CardSteps.open(BillDetailActivity.class, next);
        // Detail lines are added to detail_ll after the server answers, so any child there means
        // the page is filled.
        Stubs.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.detail_ll)).getChildCount() > 0);
        // The detail's amount must equal the row's money text exactly, sign and format included.
        assertEquals(money, text(detail, R.id.amount));
    }
}
