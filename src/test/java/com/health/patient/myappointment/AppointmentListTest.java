/*
 * Creates a consultation appointment from the me tab's list and checks that it is listed. The
 * picker helpers drag a PickerView with synthetic touch events to its last entry and confirm the
 * date or time dialog. The test goes from the list to the followed doctors and on to the form,
 * picks the latest month, day and hour, and sends. It then checks both the list that opened the
 * form and a freshly built list.
 */
package com.health.patient.myappointment;

import static com.health.patient.doctorschedule.BookFromScheduleTest.next;
import static com.health.patient.myappointmenttab.AppointmentTabTest.clickRow;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static com.health.patient.myappointmenttab.AppointmentTabTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.CardSteps;
import com.health.patient.ConstantDef;
import com.health.patient.createAppointment.CreateAppointmentActivity;
import com.health.patient.doctorschedule.BookFromScheduleTest;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.health.patient.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Consultation appointments, listed and created with a followed doctor, a date and a time. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListTest {

	/** Drags a picker all the way up, to its last entry. */
	static void pickLast(View dialogView, int pickerId) {
		PickerView picker = (PickerView) dialogView.findViewById(pickerId);
		long now = SystemClock.uptimeMillis();
		// The drag starts at y 5000 and ends at y 0, a move far longer than any picker, so it
		// reaches the last entry whatever the entry count; all three events share one timestamp.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5000, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
		// The up event ends the gesture; without it the picker is left mid-drag.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	/** Opens the date or time dialog, picks the latest entries and confirms with btn_left. */
	static void pickLatest(Activity screen, int rowId, int... pickerIds) {
		// The row click opens the dialog, and pickers are dragged in the order given, so for the
		// date the month is set before the day.
		screen.findViewById(rowId).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (int id : pickerIds) {
			pickLast(dialog, id);
		}
		dialog.findViewById(R.id.btn_left).performClick();
	}

	static ListView list(AppointmentListActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.appointment_list)).getRefreshableView();
	}

	@Test
	public void aConsultationWithAFollowedDoctorIsCreatedAndListed() {
		// Logs in through BookFromScheduleTest first, since the me tab entry and the
		// followed-doctor list need an account.
		BookFromScheduleTest.logIn();
		Intent intent = meItem(ConstantDef.FIRST_PAGE_TYPE_YUYUEZHENLIAO);
		assertEquals(AppointmentListActivity.class.getName(), intent.getComponent().getClassName());
		AppointmentListActivity screen = Robolectric.buildActivity(AppointmentListActivity.class, intent).setup().get();
		CardSteps.clickText(screen.getWindow().getDecorView(), screen.getString(com.health.im.R.string.create_appointment));

		// The followed doctors, then the form for the chosen one.
		DoctorListTabActivity doctors = Robolectric.buildActivity(DoctorListTabActivity.class,
				next(screen, DoctorListTabActivity.class)).setup().get();
		// clickRow waits until the followed doctor's row has loaded before tapping it.
		clickRow(((PullToRefreshListView) doctors.findViewById(R.id.lv_my_doctor)).getRefreshableView(), "王建国");
		CreateAppointmentActivity create = Robolectric.buildActivity(CreateAppointmentActivity.class,
				next(doctors, CreateAppointmentActivity.class)).setup().get();
		pickLatest(create, R.id.date_rl, R.id.month_pv, R.id.day_pv);
		pickLatest(create, R.id.time_rl, R.id.hour_pv);
		// The latest hour entry shows as 20:00, so the hour picker ends at 20 and the list row
		// must end with that time.
		assertEquals("20:00", ((TextView) create.findViewById(R.id.time_content)).getText().toString());
		((EditText) create.findViewById(R.id.address_content)).setText("门诊楼二层 A 区");
		create.findViewById(R.id.send_btn).performClick();
		// The form finishes only after a successful send, so the success toast is read once the
		// screen is finishing.
		Stubs.waitFor(create::isFinishing);
		assertEquals(create.getString(R.string.appointment_create_suc), ShadowToast.getTextOfLatestToast());
		// The list that opened the form shows the new appointment first, with its time.
		ListView shown = list(screen);
		// getView at getHeaderViewsCount() builds the first data row past the pull-to-refresh
		// header; a new appointment must appear there, first in the list.
		View first = shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown);
		assertTrue(((TextView) first.findViewById(R.id.time_value)).getText().toString().endsWith(" 20:00"));

		// A second list screen loads its rows on its own, so finding the doctor there shows the
		// appointment was stored, not only added to the first screen's adapter.
		AppointmentListActivity again = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
		Stubs.waitFor(() -> rowOf(list(again), "王建国") >= 0);
	}
}
