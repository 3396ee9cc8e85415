/*
 * Drives the department picker along two routes and checks the intent it starts for the doctor
 * list. showTab clicks a tab button and returns the page now shown. pickDepartment waits for the
 * category list to fill, taps category row 1 and then department row 0. The find-doctor tab route
 * expects from_Type 2 with the department's name and id. The booking route starts from the home
 * grid, must first close a notice dialog, and expects from_Type 4.
 */
package com.health.patient.tabsearch;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.main.MainActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Find a doctor by department, from the main screen's find-doctor tab and from booking. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

	/** A tab page of the main screen: that tab's own window, a view namespace of its own. */
	private static View showTab(MainActivity main, int tab) {
		// Each child of the tab bar is a container whose first child takes the click; tab is the
		// index into the bar, such as MainActivity.TAB_FIND_DOCTOR.
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
		((ViewGroup) tabBar.getChildAt(tab)).getChildAt(0).performClick();
		// The first child of the content area after the click is taken as the selected tab's page,
		// so later lookups stay inside that page.
		return ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
	}

	/** Taps the first department of the second category once the list is there. */
	private static Intent pickDepartment(View screen) {
		ListView categories = (ListView) screen.findViewById(R.id.department_main_list);
		ListView sub = (ListView) screen.findViewById(R.id.department_sub_list);
		// Row 1 is tapped next, so this waits until the adapter holds at least two rows; they may
		// arrive after the screen is set up.
		Stubs.waitFor(() -> categories.getAdapter().getCount() > 1);
		tapRow(categories, 1);
		// The department row is only tapped once a category has been chosen.
		tapRow(sub, 0);
		return nextStarted();
	}

	@Test
	public void findDoctorTabListsDepartmentsAndOpensTheDoctorsOfOne() {
		Stubs.pointAppAtStubs();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = pickDepartment(showTab(main, MainActivity.TAB_FIND_DOCTOR));
		assertEquals(DoctorListTabActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 makes a missing extra fail this check instead of passing it.
		assertEquals(2, next.getIntExtra("from_Type", 0));
		assertEquals("普通外科", next.getStringExtra("department_name"));
		assertEquals("201", next.getStringExtra("department_id"));
	}

	@Test
	public void bookingFromTheHomeGridShowsTheNoticeBeforeTheDepartments() {
		Stubs.pointAppAtStubs();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
		// Position 0 of the top grid is the entry expected to start the booking screen.
		tapRow((AdapterView<?>) home.findViewById(R.id.main_summary_top_grid), 0);
		Intent booking = nextStarted();
		assertEquals(TabSearchDoctorActivity.class.getName(), booking.getComponent().getClassName());

		// The screen is built from the started intent, so it sees the same extras the grid tap
		// set.
		TabSearchDoctorActivity search = Robolectric.buildActivity(TabSearchDoctorActivity.class, booking).setup().get();
		// The most recently shown dialog is taken as the notice that opened during setup.
		Dialog notice = ShadowDialog.getLatestDialog();
		final TextView text = (TextView) notice.findViewById(com.health.im.R.id.tv_msg);
		// The message may only become visible once the notice content is in, so reading earlier
		// could see empty text.
		Stubs.waitFor(() -> text.getVisibility() == View.VISIBLE);
		assertTrue(text.getText().toString().startsWith("1."));
		// The notice must be closed before the department list is used.
		notice.findViewById(com.health.im.R.id.btn).performClick();
		assertFalse(notice.isShowing());

		// On this route the activity's decor view is the root for the lists, not a tab page.
		Intent next = pickDepartment(search.getWindow().getDecorView());
		assertEquals(DoctorListTabActivity.class.getName(), next.getComponent().getClassName());
		// Value 4 tells this route apart from the find-doctor tab's 2.
		assertEquals(4, next.getIntExtra("from_Type", 0));
	}
}
