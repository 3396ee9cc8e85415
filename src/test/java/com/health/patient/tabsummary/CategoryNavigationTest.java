/*
 * Logs in, opens the home tab, taps the bills entry of its grid and follows the started intent to
 * the sub-menu screen. It checks that the sub-menu has two entries, that its floating button dials
 * the hospital number, and that one entry opens the bill list. The wait for the saved hospital
 * telephone comes before the sub-menu is opened.
 */
package com.health.patient.tabsummary;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapEntry;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.bill.MyBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sub-menu of the home grid ("My bills"), its entries and the hotline button. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNavigationTest {

    @Test
    public void billsSubMenuOpensItsEntriesAndCallsTheHotline() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        TabSummaryActivity home = Robolectric.buildActivity(TabSummaryActivity.class).setup().get();
        // The home tab stores the hospital's telephone from its answer.
        Stubs.waitFor(() -> !TextUtils.isEmpty(AppSharedPreferencesHelper.getCurrentHospitalTelephone()));
        // tapEntry picks the grid entry by its key, not its position, so the test does not depend
        // on the grid's order.
        tapEntry((AdapterView<?>) home.findViewById(R.id.main_summary_grid), "wodezhangdan");
        Intent intent = nextStarted();
        assertEquals(CategoryNavigationActivity.class.getName(), intent.getComponent().getClassName());

        CategoryNavigationActivity menu = open(CategoryNavigationActivity.class, intent);
        AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.ptr_gridview);
        // Two entries in the adapter; the check below adds that both have views.
        assertEquals(2, grid.getAdapter().getCount());
        // Both entries are laid out on screen, not only in the adapter.
        assertEquals(2, grid.getChildCount());

        View hotline = menu.findViewById(R.id.fabBtn);
        assertEquals(View.VISIBLE, hotline.getVisibility());
        // The button is expected to start an intent whose data is a tel: URI for the hospital
        // number.
        hotline.performClick();
        assertEquals("tel:0371-60000000", nextStarted().getDataString());

        // The entry is found by key in the same grid whose size was checked above.
        tapEntry(grid, "zhenliaokazhangdan");
        assertEquals(MyBillActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
