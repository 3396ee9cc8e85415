/*
 * Drives the appointment booking flow through real screens against the stub server. The flow runs
 * doctor detail on its schedule tab, then a schedule row, a time slot, the card info screen and
 * finally the code screen. The public static helpers carry that flow. logIn signs the seed user
 * in, next waits for and checks each started screen, and code reads the confirm code the server
 * last issued for MOBILE and an operation. codeScreenFor, codeScreen and enterCode chain these
 * steps, and other booking and payment tests reuse them. Every test first logs in through setUp,
 * because booking needs a signed-in user whose code is looked up by MOBILE.
 */
package com.health.patient.doctorschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.appointmentdetail.ScheduleAppointmentSuccessActivity;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.doctorscheduleinfo.DoctorScheduleInfoActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.sendcardmsg.DoctorScheduleMsgInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking a time slot from a doctor's schedule with the code sent for the patient card. */
@RunWith(RobolectricTestRunner.class)
public class BookFromScheduleTest {

	/**
	 * The login number, and also the key that code() uses to look up the confirm code issued to
	 * this user.
	 */
	public static final String MOBILE = "13800000000";

	@Before
	public void setUp() {
		// Runs before each test, so every test starts signed in as the seed user.
		logIn();
	}

	/**
	 * Logs the seed user with cards and bookings in through the login screen (the other booking
	 * and payment tests share these steps).
	 */
	public static void logIn() {
		// Must run before the login screen is built so that its request goes to the stub server.
		Stubs.pointAppAtStubs();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(MOBILE);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		// Submits the form directly, passing null where the click handler would pass the view.
		login.doLogin(null);
		// Login finishes asynchronously, so this polls until the stored session for the current
		// uid is no longer expired.
		Stubs.waitFor(() -> !IntentUtils.isLoginExpired(login, AppSharedPreferencesHelper.getCurrentUid()));
		// Drains every activity the login started from the shared queue. Without this, the next
		// call to next() would pick up the screen opened after login instead of the one the test
		// expects.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Polls the source activity's started-activity queue until an intent appears. It then asserts
	 * that the intent targets the expected class and returns it for the test to launch.
	 */
	public static Intent next(Activity from, Class<?> expected) {
		// A one-element array, because the lambda below cannot assign a local variable but can
		// store into an array slot.
		final Intent[] next = new Intent[1];
		Stubs.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	public static String code(String operation) {
		// Builds the path from MOBILE and the operation name, so the code returned belongs to the
		// logged-in user and that one flow.
		return Stubs.request("GET", "debug/confirm_code?mobile=" + MOBILE + "&operation=" + operation);
	}

	/**
	 * Waits until the schedule list's adapter holds at least one row, then builds that row's view
	 * with no recycled view. Clicks on the returned view reach the listeners the adapter set on
	 * it, even though the view is not attached to the list.
	 */
	public static View row(final Activity activity, int position) {
		final ListView list = (ListView) activity.findViewById(R.id.scheduling_list);
		Stubs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter().getView(position, null, list);
	}

	/** The doctor detail screen as the doctor lists open it, on the schedule tab. */
	public static DoctorDetailActivity doctorSchedule(String doctorGuid) {
		// Both guid fields get the same value, so the detail screen finds the doctor whichever
		// field it reads.
		DoctorInfo doctor = new DoctorInfo();
		doctor.setDoctor_guid(doctorGuid);
		doctor.setGuid(doctorGuid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
				.putExtras(IntentUtils.encodeDoctorBundle(doctor)).putExtra("from_Type", 4);
		return Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
	}

	/** Doctor detail (schedule tab) -> a later schedule -> its first time slot -> the card -> the code screen. */
	public static Intent codeScreenFor(String doctorGuid) {
		DoctorDetailActivity detail = doctorSchedule(doctorGuid);
		// Row 0 is the first schedule the detail screen lists. Its button asks for that schedule's
		// time slots.
		row(detail, 0).findViewById(R.id.schedule_btn).performClick();
		Intent times = next(detail, DoctorSchedulingTimeActivity.class);

		DoctorSchedulingTimeActivity timeScreen = Robolectric.buildActivity(DoctorSchedulingTimeActivity.class, times)
				.setup().get();
		((ViewGroup) row(timeScreen, 0)).getChildAt(0).performClick();
		Intent info = next(timeScreen, DoctorScheduleInfoActivity.class);

		final DoctorScheduleInfoActivity infoScreen = Robolectric.buildActivity(DoctorScheduleInfoActivity.class, info)
				.setup().get();
		final View nextButton = infoScreen.findViewById(R.id.next_btn);
		// The info screen enables Next only after it has loaded, so clicking earlier could start
		// nothing and next() would keep waiting.
		Stubs.waitFor(nextButton::isEnabled);
		nextButton.performClick();
		return next(infoScreen, DoctorScheduleMsgInfoActivity.class);
	}

	/** Opens a code screen and waits for the code it asked the server to send. */
	public static <T extends Activity> T codeScreen(Class<T> screenClass, Intent intent, final String operation) {
		// Snapshots the current code before the screen opens, so the wait below can tell a newly
		// sent code from an older one.
		final String before = code(operation);
		T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
		// Completes only once the server holds a different code. If it issued the same value
		// again, this would keep waiting.
		Stubs.waitFor(() -> !code(operation).equals(before));
		return screen;
	}

	/** Types the code (or a wrong one made from it) and confirms. */
	public static void enterCode(Activity screen, String operation, boolean wrong) {
		String code = code(operation);
		((EditText) screen.findViewById(R.id.pincode)).setText(wrong ? code.substring(1) + code.charAt(0) + "1" : code);
		screen.findViewById(R.id.schedule_msg_confirm_btn).performClick();
	}

	/**
	 * Requests a fresh register_appointment code on a new code screen, then types it, or a wrong
	 * variant of it, and confirms. The same intent can be submitted more than once, and each call
	 * gets its own code.
	 */
	public static DoctorScheduleMsgInfoActivity submitCode(Intent codeScreen, boolean wrong) {
		DoctorScheduleMsgInfoActivity screen = codeScreen(DoctorScheduleMsgInfoActivity.class, codeScreen,
				"register_appointment");
		enterCode(screen, "register_appointment", wrong);
		return screen;
	}

	@Test
	public void bookingASlotWithTheCodeShowsTheVisitAndUsesTheSlotUp() {
		Intent codeScreen = codeScreenFor("d0c7a001-0000-4000-8000-000000000006");
		DoctorScheduleMsgInfoActivity screen = submitCode(codeScreen, false);
		Intent success = next(screen, ScheduleAppointmentSuccessActivity.class);

		Activity done = Robolectric.buildActivity(ScheduleAppointmentSuccessActivity.class, success).setup().get();
		// The slot and address text come from the stub server's schedule for this doctor.
		assertTrue(((TextView) done.findViewById(R.id.appointment_time)).getText().toString().contains("14:00-14:30"));
		assertTrue(((TextView) done.findViewById(R.id.appointment_address)).getText().toString().contains("门诊楼"));

		// The same slot, listed again, has one place left of two.
		Bundle extras = codeScreen.getExtras();
		// Reuses the extras the flow carried to the code screen, so the time list reopens for the
		// same schedule.
		Intent times = new Intent(done, DoctorSchedulingTimeActivity.class).putExtras(extras);
		Activity timeScreen = Robolectric.buildActivity(DoctorSchedulingTimeActivity.class, times).setup().get();
		// The first slot was listed with two places, so after this booking the count text must
		// read 1.
		assertEquals(done.getString(R.string.schedule_time_item_count, 1),
				((TextView) row(timeScreen, 0).findViewById(R.id.schedule_count)).getText().toString());
	}

	@Test
	public void aWrongCodeIsRefused() {
		DoctorScheduleMsgInfoActivity screen = submitCode(codeScreenFor("d0c7a001-0000-4000-8000-000000000004"), true);
		Stubs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("wrong"));
		// A refused code keeps the user on the code screen: no screen is started.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aSlotTakenSinceItWasListedIsRefused() {
		// The slot has two places: two bookings from the same listing take them, the third is refused.
		Intent codeScreen = codeScreenFor("d0c7a001-0000-4000-8000-000000000008");
		// Each successful booking must open the success screen. The two calls use up both places
		// in the slot.
		next(submitCode(codeScreen, false), ScheduleAppointmentSuccessActivity.class);
		next(submitCode(codeScreen, false), ScheduleAppointmentSuccessActivity.class);
		// The third submission comes from the same listing, after the slot is full, so the server
		// refuses it.
		final DoctorScheduleMsgInfoActivity third = submitCode(codeScreen, false);
		Stubs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("already taken"));
		assertEquals(null, shadowOf(third).getNextStartedActivity());
	}
}
