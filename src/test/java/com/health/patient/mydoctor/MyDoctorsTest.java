/*
 * Opens the doctor list screen the way the home grid's my-doctors item does and checks three
 * outcomes: a followed doctor listed, an empty list whose button leads to the find-doctor screen,
 * and a no-network status. openMyDoctors builds the main screen, taps the grid item and builds the
 * doctor screen from the started intent. Each test logs in a stub account first, and the network
 * test cuts connectivity before the screen opens. Names are read with
 * DoctorListTabTest.doctorNames.
 */
package com.health.patient.mydoctor;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.main.MainActivity;
import com.health.patient.tabsearch.TabSearchDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My doctors, from the home page's grid. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorsTest {

    /** The home page's "my doctors" item (second of the main grid) opens the list. */
    private static DoctorListTabActivity openMyDoctors() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page is the first child of the tab content view, and the grid is looked up
        // inside it.
        View home = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.main_summary_grid);
        // Position 1 is the grid's second item; a reordered grid would start another screen and
        // fail the class check below.
        tapRow(grid, 1);
        Intent intent = nextStarted();
        assertEquals(DoctorListTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DoctorListTabActivity.class, intent).setup().get();
    }

    @Test
    public void myDoctorsListTheDoctorsIFollow() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        DoctorListTabActivity activity = openMyDoctors();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The list starts empty and fills once the stub answers, so the test waits for at least
        // one name.
        Stubs.waitFor(() -> !DoctorListTabTest.doctorNames(list).isEmpty());
        assertTrue(DoctorListTabTest.doctorNames(list).contains("王建国"));
    }

    @Test
    public void withNoDoctorTheButtonLeadsToFindingOne() {
        Stubs.pointAppAtStubs();
        // This account's list comes back empty, so the test waits for the empty layout before
        // using its add button.
        login("13900000000");
        DoctorListTabActivity activity = openMyDoctors();
        final View empty = activity.findViewById(R.id.layout_no_data);
        Stubs.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.add_btn).performClick();
        Intent find = nextStarted();
        assertEquals(TabSearchDoctorActivity.class.getName(), find.getComponent().getClassName());
        // The find screen is started with from_type from_attention_doctor, one of the modes
        // departmentIntent also passes through this extra.
        assertEquals("from_attention_doctor", find.getStringExtra("from_type"));
    }

    @Test
    public void withoutNetworkSaysSo() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting no active network before the screen is built means its very first check already
        // finds none.
        shadowOf(cm).setActiveNetworkInfo(null);
        DoctorListTabActivity activity = openMyDoctors();
        TextView status = (TextView) activity.findViewById(com.seldafen.R.id.page_status_view);
        // The status view is checked at once, with no wait, for the no-internet string.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(com.seldafen.R.string.page_status_no_internet), status.getText().toString());
    }
}
