/*
 * Covers the news lists opened from the hospital detail: notices from a grid entry, and first-aid
 * knowledge through the health knowledge category menu. Each list must show its expected number of
 * rows, and its first row must open the web page for that item's id. The list is then reopened
 * until the same row is marked read. Without a network, the list screen shows the no-internet
 * status and hides the list.
 */
package com.health.patient.hosinformation;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapEntry;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.HosScreens.openHospitalServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.HosNews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.tabsummary.CategoryNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices and health knowledge, marked read when opened; no network. */
@RunWith(RobolectricTestRunner.class)
public class GetConsultationTest {

    /**
     * Returns the inner ListView the pull-to-refresh wrapper holds, which carries the adapter and
     * header views.
     */
    private static ListView listOf(GetConsultationActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_my_news)).getRefreshableView();
    }

    /**
     * Adds the header count, because the adapter positions include header views.
     */
    private static HosNews item(ListView lv, int row) {
        return (HosNews) lv.getAdapter().getItem(lv.getHeaderViewsCount() + row);
    }

    /** Opens the list, taps its first row and checks the page it opens; the list is read again until the mark shows. */
    private static void openFirstAndSeeItRead(Intent listIntent, int rows) {
        // The list intent is kept, so the same list can be opened again below.
        GetConsultationActivity screen = open(GetConsultationActivity.class, listIntent);
        ListView lv = listOf(screen);
        Stubs.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
        HosNews first = item(lv, 0);
        assertFalse(first.isAlready_read());
        tapRow(lv, lv.getHeaderViewsCount());
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the first item's id.
        assertTrue(page.getStringExtra("url").endsWith("h5/news/" + first.getId() + ".html"));

        // The read mark can arrive later than the tap, so the list is reopened in a loop for up to
        // ten seconds.
        long end = System.currentTimeMillis() + 10000;
        boolean read = false;
        while (!read && System.currentTimeMillis() < end) {
            // Each pass opens a new list screen and waits for its full row count before reading
            // the mark.
            ListView again = listOf(open(GetConsultationActivity.class, listIntent));
            Stubs.waitFor(() -> again.getAdapter().getCount() - again.getHeaderViewsCount() - again.getFooterViewsCount() == rows);
            read = item(again, 0).isAlready_read();
        }
        // Fails if the mark never showed before the deadline.
        assertTrue(read);
    }

    @Test
    public void noticesOpenAndAreMarkedRead() {
        Stubs.pointAppAtStubs();
        login("13900000000");
        HosDetailActivity detail = openHospitalServices();
        tapEntry((AdapterView<?>) detail.findViewById(R.id.ptr_gridview), "gonggaozixun");
        Intent intent = nextStarted();
        assertEquals(GetConsultationActivity.class.getName(), intent.getComponent().getClassName());
        // The notice entry opens the list with the news:notice type.
        assertEquals("news:notice", intent.getStringExtra(GetConsultationActivity.GET_CONSULTATION_TYPE));
        // The notice list has six rows.
        openFirstAndSeeItRead(intent, 6);
    }

    @Test
    public void healthKnowledgeOpensAndIsMarkedRead() {
        Stubs.pointAppAtStubs();
        login("13900000000");
        HosDetailActivity detail = openHospitalServices();
        // Opens the category menu for the health knowledge key, which then lists its own entries.
        IntentUtils.gotoCategoryNavigationActivity(detail, "jiankangzhishi", "Health knowledge");
        CategoryNavigationActivity menu = open(CategoryNavigationActivity.class, nextStarted());
        tapEntry((AdapterView<?>) menu.findViewById(R.id.ptr_gridview), "jijuechangshi");
        Intent intent = nextStarted();
        // The first-aid entry carries the news:first_aid type, and its list has two rows.
        assertEquals("news:first_aid", intent.getStringExtra(GetConsultationActivity.GET_CONSULTATION_TYPE));
        openFirstAndSeeItRead(intent, 2);
    }

    @Test
    public void withoutNetworkTheListSaysSo() {
        Stubs.pointAppAtStubs();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the screen is built, so its first load already finds no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetConsultationActivity.class);
        intent.putExtra(GetConsultationActivity.GET_CONSULTATION_TYPE, "news:notice");
        GetConsultationActivity screen = Robolectric.buildActivity(GetConsultationActivity.class, intent).setup().get();
        TextView status = (TextView) screen.findViewById(R.id.page_status_view);
        // No polling is needed: the no-internet status is visible as soon as setup returns, and
        // the list is hidden.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.page_status_no_internet), status.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lv_my_news).getVisibility());
    }
}
