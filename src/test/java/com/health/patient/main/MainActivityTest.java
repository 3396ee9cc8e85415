/*
 * Opens the main screen and checks its home page and tab switching. Each tab page is a separate
 * activity embedded in the tab frame, so shownPage reaches it through the frame's views rather
 * than through the main activity. The test waits for the hospital name, checks the stored hospital
 * GUID and the grid, then taps each tab in turn.
 */
package com.health.patient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.tabmine.TabMineActivity;
import com.health.patient.tabsearch.TabSearchDoctorActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's home page shows the hospital the server serves; each tab opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The screen the main screen shows in its tab frame (its own window, so found through its views). */
    public static Activity shownPage(MainActivity main) {
        // The content frame's first child is the embedded page's decor view, and the context of
        // that decor's first child is the page activity itself, which is why the cast to Activity
        // holds.
        ViewGroup decor = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        return (Activity) decor.getChildAt(0).getContext();
    }

    @Test
    public void homeShowsTheServedHospitalAndGridAndEachTabOpensItsScreen() {
        Stubs.pointAppAtStubs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Activity home = shownPage(main);
        final TextView name = (TextView) home.findViewById(R.id.main_summary_hos_name);
        // The hospital name arrives after a request, so the test waits for non-empty text before
        // comparing it.
        Stubs.waitFor(() -> name.getText().length() > 0);
        assertEquals("郑州康和医院", name.getText().toString());
        assertEquals("60b32249-515d-4d51-af1b-789df48be16a", AppSharedPreferencesHelper.getCurrentHospitalGuid());
        assertTrue(((GridView) home.findViewById(R.id.main_summary_grid)).getAdapter().getCount() > 0);

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        Class<?>[] pages = {TabSummaryActivity.class, Message_TabActivity.class,
                TabSearchDoctorActivity.class, TabMineActivity.class};
        // Tabs 1, 2, 3 and then 0 are tapped, so every tap changes the page, and the last one
        // shows that home returns after the others. pages[tab] is the expected screen for tab
        // index tab.
        for (int tab : new int[]{1, 2, 3, 0}) {
            ((ViewGroup) tabs.getChildAt(tab)).getChildAt(0).performClick();
            assertEquals(pages[tab], shownPage(main).getClass());
        }
    }
}
