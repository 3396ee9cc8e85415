/*
 * Covers the appointment tab screen: a pending appointment's detail leads to the cashier.
 * Cancelling moves an appointment to the finished tab, and a second detail of it opened earlier is
 * refused. Public helpers used by other tests open a me-tab grid entry, find a tab's list inside
 * the ViewPager's fragments, and find or tap a row by doctor name. Each test logs in first in
 * setUp.
 */
package com.health.patient.myappointmenttab;

import static com.health.patient.doctorschedule.BookFromScheduleTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.CardSteps;
import com.health.patient.ConstantDef;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.health.patient.appointmentdetail.ScheduleAppointmentSuccessActivity;
import com.health.patient.cashier.CashierActivity;
import com.health.patient.doctorschedule.BookFromScheduleTest;
import com.health.patient.login.LoginTest;
import com.health.patient.tabmine.TabMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My appointments, pending and finished; an appointment's detail, cancel and pay. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTabTest {

	@Before
	public void setUp() {
		BookFromScheduleTest.logIn();
	}

	/** Clicks the me tab's menu entry of a function id; returns the intent of the screen it opens. */
	public static Intent meItem(String funcionid) {
		return gridItem(TabMineActivity.class, R.id.main_mine_menu, funcionid);
	}

	/** Clicks the entry of a function id in a grid of a main screen tab. */
	public static Intent gridItem(Class<? extends Activity> tab, int gridId, String funcionid) {
		// Each call builds a new tab activity and taps its grid. The intent is taken from that
		// activity's started queue, so it is null if the entry starts nothing.
		Activity me = Robolectric.buildActivity(tab).setup().get();
		CardSteps.tapEntry((GridView) me.findViewById(gridId), funcionid);
		return shadowOf(me).getNextStartedActivity();
	}

	/** The list of a tab (0 pending, 1 finished) of the appointment tab screens. */
	public static ListView tabList(FragmentActivity activity, int page) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so a
		// page's fragment is found by that tag. The lookup yields null until the pager has created
		// that page.
		View tab = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
		return ((PullToRefreshListView) tab.findViewById(R.id.lv_my_doctor)).getRefreshableView();
	}

	/** The position of the first row with this doctor, -1 if none. */
	public static int rowOf(ListView list, String doctorName) {
		// Each row is built fresh through getView with no convertView, so rows off screen are
		// checked too. A missing adapter ends the loop at once with -1. Matching uses contains, so
		// a name text that holds more than the doctor's name still matches.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.doctor_name);
			if (name != null && name.getText().toString().contains(doctorName)) {
				return i;
			}
		}
		return -1;
	}

	public static void clickRow(final ListView list, final String doctorName) {
		// The list fills after a request, so the wait ends only once a matching row exists; the
		// position is then looked up again for the tap.
		Stubs.waitFor(() -> rowOf(list, doctorName) >= 0);
		CardSteps.tapRow(list, rowOf(list, doctorName));
	}

	static ScheduleAppointmentDetailActivity detail(Intent intent) {
		final ScheduleAppointmentDetailActivity screen = Robolectric.buildActivity(
				ScheduleAppointmentDetailActivity.class, intent).setup().get();
		// The button bar becomes visible once the detail has loaded, and tests click its buttons
		// only after that.
		Stubs.waitFor(() -> screen.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void aPendingAppointmentOfTodayGoesToTheCashier() {
		// The pending tab (page 0) holds this doctor's appointment for today. Paying from its
		// detail opens the cashier with type 3 and the fee as a two-decimal string, 8.00.
		Intent tabs = meItem(ConstantDef.FIRST_PAGE_ID_MY_APPOINTMENT);
		assertEquals(AppointmentTabActivity.class.getName(), tabs.getComponent().getClassName());
		AppointmentTabActivity screen = Robolectric.buildActivity(AppointmentTabActivity.class, tabs).setup().get();
		clickRow(tabList(screen, 0), "李晓梅");
		ScheduleAppointmentDetailActivity detail = detail(next(screen, ScheduleAppointmentDetailActivity.class));
		assertTrue(((TextView) detail.findViewById(R.id.appointment_doctor_content)).getText().toString()
				.startsWith("李晓梅"));
		detail.findViewById(R.id.appointment_pay_btn).performClick();
		Intent cashier = next(detail, CashierActivity.class);
		assertEquals("3", cashier.getStringExtra(ConstantDef.CASHIER_TYPE));
		assertEquals("8.00", cashier.getStringExtra(ConstantDef.CASHIER_PAY_MONEY));
	}

	@Test
	public void cancellingMovesItToFinishedAndAFinishedOneCannotBeCancelled() {
		// Books a new appointment with this doctor through the schedule code screen, so a pending
		// one exists to cancel. next() waits for the success screen, so the booking is done before
		// the tab screen loads.
		Intent codeScreen = BookFromScheduleTest.codeScreenFor("d0c7a001-0000-4000-8000-000000000004");
		next(BookFromScheduleTest.submitCode(codeScreen, false), ScheduleAppointmentSuccessActivity.class);

		AppointmentTabActivity screen = Robolectric.buildActivity(AppointmentTabActivity.class).setup().get();
		ListView pending = tabList(screen, 0);
		clickRow(pending, "赵丽");
		Intent detailIntent = next(screen, ScheduleAppointmentDetailActivity.class);
		ScheduleAppointmentDetailActivity detail = detail(detailIntent);
		// A second detail of the same appointment, opened before the cancel.
		ScheduleAppointmentDetailActivity stale = detail(detailIntent);

		// After the cancel toast, the pending list already on screen no longer has the row, and a
		// freshly built tab screen lists it in the finished tab (page 1).
		detail.findViewById(R.id.appointment_cancel_btn).performClick();
		final String cancelled = detail.getString(R.string.appointment_status_cancel_toast);
		Stubs.waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, rowOf(pending, "赵丽"));
		AppointmentTabActivity again = Robolectric.buildActivity(AppointmentTabActivity.class).setup().get();
		Stubs.waitFor(() -> rowOf(tabList(again, 1), "赵丽") >= 0);

		// The stale detail still offers cancel. Its click gets the prompt that the appointment is
		// finished, after which its button bar is no longer shown.
		stale.findViewById(R.id.appointment_cancel_btn).performClick();
		assertEquals("This appointment is already finished", LoginTest.promptText());
		assertFalse(stale.findViewById(R.id.layout_btn).isShown());
	}
}
