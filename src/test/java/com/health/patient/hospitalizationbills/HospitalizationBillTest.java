/*
 * Drives the hospitalization-bill screens under Robolectric: from the home grid through the query
 * screen to the day's bill list, its dialogs, the date picker and an item's detail. Shared helpers
 * read a TextView's text, collect the bill rows and fill and submit the number tab.
 * openFromHomeGrid walks the home grid and the category menu to reach the query screen. Each test
 * first calls Stubs.pointAppAtStubs, and most then log in before opening any screen. The @After
 * hook closes what CardSteps opened, so the next test starts from a clear set of screens.
 */
package com.health.patient.hospitalizationbills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.util.CanlenderUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.CardSteps;
import com.health.patient.HosScreens;
import com.health.patient.hospitalizationdetail.HospitalizationBillDetailActivity;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.health.patient.mycardlist.newversion.RegistrationCardListTest;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.health.patient.tabsummary.TabSummaryActivity;
import com.health.patient.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Hospitalization bills by inpatient and deposit number or by card, by day, patient info and item detail. */
@RunWith(RobolectricTestRunner.class)
public class HospitalizationBillTest {

    /**
     * Runs after each test, including one that fails, so the screens one test opened are closed
     * before the next test starts.
     */
    @After
    public void closeScreens() {
        CardSteps.closeAll();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the screen has no view with that id.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static List<HospitalizationBillItemView> bills(HospitalizationBillActivity screen) {
        // The bill screen wraps its list in a PullToRefreshListView, so the inner ListView is
        // taken first; CardSteps.rows is then asked for the children of the item-view type that
        // the tests read bills from.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.hospitalization_bills)).getRefreshableView();
        return CardSteps.rows(list, HospitalizationBillItemView.class);
    }

    /** Types the numbers into the first tab and taps its query button. */
    static void queryByNumber(QueryHospitalizationBillActivity screen, String inPatientNo, String depositFlowNo) {
        // Both fields are filled before the click, and the query button is looked up from the
        // number field's parent rather than the whole screen. That way the button belongs to the
        // number tab, not the card tab, whose query button is reached two levels up instead of
        // one.
        EditText number = (EditText) screen.findViewById(R.id.hospitalization_no);
        number.setText(inPatientNo);
        ((EditText) screen.findViewById(R.id.serial_no)).setText(depositFlowNo);
        ((View) number.getParent()).findViewById(R.id.query).performClick();
    }

    /**
     * Reaches the query screen the way a user does: the home grid entry opens the category menu,
     * whose entry starts the query screen. Each screen is built from the intent the previous tap
     * started. The class-name assert makes a wrong target fail here, with a clear message, rather
     * than later when the screen is built.
     */
    static QueryHospitalizationBillActivity openFromHomeGrid() {
        TabSummaryActivity home = CardSteps.open(TabSummaryActivity.class, null);
        CardSteps.tapEntry((AdapterView<?>) home.findViewById(R.id.main_summary_grid), "wodezhangdan");
        CategoryNavigationActivity menu = CardSteps.open(CategoryNavigationActivity.class, CardSteps.nextStarted());
        CardSteps.tapEntry((AdapterView<?>) menu.findViewById(R.id.ptr_gridview), "zhuyuanzhangdan");
        Intent next = CardSteps.nextStarted();
        assertEquals(QueryHospitalizationBillActivity.class.getName(), next.getComponent().getClassName());
        return CardSteps.open(QueryHospitalizationBillActivity.class, next);
    }

    @Test
    public void byInpatientNumberTheDaysBillsThePatientInfoAnotherDayAndAnItemDetail() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        QueryHospitalizationBillActivity query = openFromHomeGrid();
        queryByNumber(query, "31000001", "52000001");
        Intent next = CardSteps.nextStarted();
        assertEquals(HospitalizationBillActivity.class.getName(), next.getComponent().getClassName());

        final HospitalizationBillActivity screen = CardSteps.open(HospitalizationBillActivity.class, next);
        assertEquals("王五", text(screen, R.id.patient_name));
        assertEquals("Hospitalization no.: 31000001", text(screen, R.id.hospitalization_number));
        assertEquals(4, bills(screen).size());
        assertTrue(CardSteps.dialogText().contains("The deposit is running low")); // the deposit is low
        CardSteps.clickDialogButton("OK");

        CardSteps.clickText(screen.getWindow().getDecorView(), "Hospitalization information");
        // The information dialog fills after a request, so the test waits until its text contains
        // the deposit number typed on the query screen before dismissing it.
        Stubs.waitFor(() -> CardSteps.dialogText().contains("52000001"));
        CardSteps.clickDialogButton("OK");

        // The same yyyy-MM-dd string is used both to select the calendar date and to match
        // current_date, so the wait ends only once the screen shows the chosen day.
        String yesterday = CanlenderUtil.getYesterday();
        CardSteps.clickText(screen.getWindow().getDecorView(), "Change date");
        CalendarPickerView calendar = (CalendarPickerView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        calendar.selectDate(CanlenderUtil.getDate(yesterday, "yyyy-MM-dd"));
        // btn_right is the picker dialog's confirm button; the reload starts from this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Stubs.waitFor(() -> yesterday.equals(text(screen, R.id.current_date)));
        assertEquals(4, bills(screen).size());

        HospitalizationBillItemView item = bills(screen).get(0);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.hospitalization_bills)).getRefreshableView();
        // performItemClick takes the adapter position, and list positions count header views, so
        // the first data row sits at getHeaderViewsCount(). The row view itself is passed, so the
        // click listener sees the real item view.
        list.performItemClick(item, list.getHeaderViewsCount(), 0);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HospitalizationBillDetailActivity.class.getName(), next.getComponent().getClassName());
        final HospitalizationBillDetailActivity detail = CardSteps.open(HospitalizationBillDetailActivity.class, next);
        // The detail fills detail_ll after its own request, and waiting for a first child makes
        // sure the amount has been set before it is compared.
        Stubs.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.detail_ll)).getChildCount() > 0);
        assertEquals(item.getBill().getItemCost(), text(detail, R.id.amount));
    }

    @Test
    public void byCardTheDefaultIsOfferedAndAnotherPatientCanBeChosen() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        final QueryHospitalizationBillActivity query = openFromHomeGrid();
        query.findViewById(R.id.find_bill_by_visiting_no).performClick();
        final EditText patient = (EditText) query.findViewById(R.id.patient);
        Stubs.waitFor(() -> "张三".equals(patient.getText().toString()));

        query.findViewById(R.id.input_panel).performClick();
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(RegistrationCardListActivity.class.getName(), next.getComponent().getClassName());
        RegistrationCardListActivity cards = CardSteps.open(RegistrationCardListActivity.class, next);
        ListView list = ((PullToRefreshListView) cards.findViewById(R.id.registration_card_list)).getRefreshableView();
        // The card list loads after a request, so rows are counted only once all three are shown;
        // tapping earlier could find no row.
        Stubs.waitFor(() -> RegistrationCardListTest.rows(cards).size() == 3);
        list.performItemClick(RegistrationCardListTest.row(cards, "王五"), 0, 0);
        assertEquals("王五", patient.getText().toString());

        ((View) patient.getParent().getParent()).findViewById(R.id.query).performClick();
        next = CardSteps.nextStarted();
        assertEquals(HospitalizationBillActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the assert instead of passing as 0.
        assertEquals(1, next.getIntExtra(HospitalizationBillActivity.BUNDLE_HOSPTIALIZATION_BILL_QUERY_TYPE, -1));
        HospitalizationBillActivity screen = CardSteps.open(HospitalizationBillActivity.class, next);
        assertEquals("王五", text(screen, R.id.patient_name));
    }

    /** The title shows whole between Back and "Switch patient" on a 360dp-wide screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleShowsWholeAt360dp() {
        Stubs.pointAppAtStubs();
        HospitalizationBillActivity screen = CardSteps.open(HospitalizationBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HospitalizationBillActivity.class));
        TextView title = (TextView) HosScreens.findText(screen.getWindow().getDecorView(), screen.getString(R.string.hospitalization_bill_title));
        assertEquals(0, title.getLayout().getEllipsisCount(0));
    }

    @Test
    public void aMalformedOrUnknownInpatientNumberIsRefused() {
        Stubs.pointAppAtStubs();
        CardSteps.login("13800000000");
        QueryHospitalizationBillActivity query = CardSteps.open(QueryHospitalizationBillActivity.class, null);
        queryByNumber(query, "3100001", "52000001");
        assertTrue(CardSteps.dialogText().contains("Please enter the hospitalization number and serial number"));
        CardSteps.clickDialogButton("I know");

        queryByNumber(query, "31000009", "52000001");
        Stubs.waitFor(() -> "No hospitalization record matches these numbers".equals(ShadowToast.getTextOfLatestToast()));
        // peekNextStartedActivity leaves the queue as it is; null means the failed query started
        // no screen.
        assertFalse(shadowOf(query).peekNextStartedActivity() != null);
    }
}
