/*
 * Tests the doctor page opened from a user id or a QR code: the profile and schedule shown, the
 * empty-schedule message, and following a doctor. Following first makes a new user complete name,
 * sex and birthday, and only then does the button become a chat button. Doctors are identified by
 * fixed user guids. openDoctor starts the page the way the app does and waits for the message
 * button to show, which marks the server's answer. The profile screen's result is passed back to
 * the doctor page by hand.
 */
package com.health.patient.doctordetail;

import static com.health.patient.CardSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.health.patient.CardSteps;
import com.health.patient.login.LoginTest;
import com.health.patient.minedetail.MineDetailUpdateActivity;
import com.health.patient.register.RegisterTest;
import com.seldafen.app.ShowImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Doctor detail, following a doctor and chatting, and a doctor's QR code. */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailTest {

	/**
	 * Fixed guids the server answers for; ZHENG has no schedule this week, and WU is the doctor
	 * followed in two tests.
	 */
	private static final String WANG = "d0c7a001-0000-4000-8000-000000000001";
	private static final String WU = "d0c7a001-0000-4000-8000-000000000008";
	private static final String ZHENG = "d0c7a001-0000-4000-8000-000000000009";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens a doctor the way the app does from a user id and waits for the server's answer. */
	private static DoctorDetailActivity openDoctor(String guid) {
		// startFromUserId only starts an intent, so the screen is then built from the next started
		// intent.
		DoctorDetailActivity.startFromUserId(app(), guid);
		final DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, nextStarted()).setup().get();
		Stubs.waitFor(() -> detail.findViewById(R.id.send_msg_btn).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static String text(DoctorDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheDoctorHisIntroductionScheduleAndAvatar() {
		Stubs.pointAppAtStubs();
		DoctorDetailActivity detail = openDoctor(WANG);
		assertEquals("王建国", text(detail, R.id.tv_name));
		assertEquals("主任医师", text(detail, R.id.tv_detail_title));
		assertEquals("心血管内科", text(detail, R.id.tv_hos));
		assertTrue(text(detail, R.id.doctor_introduction_content).startsWith("从事心血管内科"));

		detail.findViewById(R.id.doctor_scheduling).performClick();
		final ListView schedules = (ListView) detail.findViewById(R.id.scheduling_list);
		// The schedule loads after the tab click, so the list is read only once it has rows; the
		// empty view must then stay gone.
		Stubs.waitFor(() -> schedules.getAdapter().getCount() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.none_view_include).getVisibility());

		detail.findViewById(R.id.iv_person_picture).performClick();
		Intent avatar = nextStarted();
		assertEquals(ShowImageActivity.class.getName(), avatar.getComponent().getClassName());
		// The avatar opens the image viewer with the picture URL in the show_pic extra.
		assertTrue(avatar.getStringExtra("show_pic").endsWith("img/doctor_1.png"));
	}

	@Test
	public void doctorWithNoScheduleSaysSo() {
		Stubs.pointAppAtStubs();
		final DoctorDetailActivity detail = openDoctor(ZHENG);
		detail.findViewById(R.id.doctor_scheduling).performClick();
		Stubs.waitFor(() -> detail.findViewById(R.id.none_view_include).getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.without_outpatient_service_thisweek), text(detail, R.id.none_tv));
	}

	@Test
	public void followingADoctorGoesThroughTheProfileAndThenOpensTheChat() {
		Stubs.pointAppAtStubs();
		// A fresh account is needed because the profile prompt appears only while the profile is
		// incomplete.
		RegisterTest.registerNewAccount();
		final DoctorDetailActivity detail = openDoctor(WU);
		// Before following, the button shows the follow label; once following, it shows the
		// consultation label.
		assertEquals(detail.getString(R.string.detail_attention), text(detail, R.id.send_msg_btn));
		detail.findViewById(R.id.send_msg_btn).performClick();

		// A new user has no name and sex yet: the app asks for them first.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's complete-profile text starts the profile editor.
		LoginTest.clickDialogText(detail.getString(R.string.perfect_info));
		Intent profileIntent = nextStarted();
		assertEquals(MineDetailUpdateActivity.class.getName(), profileIntent.getComponent().getClassName());
		MineDetailUpdateActivity profile = Robolectric.buildActivity(MineDetailUpdateActivity.class, profileIntent).setup().get();
		((EditText) profile.findViewById(R.id.edit_name)).setText("钱七");
		profile.findViewById(R.id.radio_btn_woman).performClick();
		View age = profile.findViewById(R.id.edit_age);
		// The age field opens a date picker on touch instead of taking typed input, so a down
		// event is sent to it.
		age.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 means May; the field fills only after the
		// positive button, hence the wait that follows.
		birthday.updateDate(1990, 4, 20);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.waitFor(() -> ((EditText) age).getText().length() > 0);
		profile.doCommit(null);
		Stubs.waitFor(profile::isFinishing);
		// The profile's result goes back to the doctor page, which then completes the follow; the
		// button's label change shows it.
		shadowOf(detail).receiveResult(profileIntent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

		Stubs.waitFor(() -> detail.getString(R.string.detail_consultation).equals(text(detail, R.id.send_msg_btn)));
		detail.findViewById(R.id.send_msg_btn).performClick();
		Intent chat = nextStarted();
		assertEquals(DemoSingleChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the doctor's IM id and display name as extras.
		assertEquals("d_wulei", chat.getStringExtra("id"));
		assertEquals("吴磊", chat.getStringExtra("name"));
	}

	@Test
	public void doctorQrCodeOpensTheDoctorAndStartsFollowingHim() {
		Stubs.pointAppAtStubs();
		RegisterTest.registerNewAccount();
		// The QR payload is JSON carrying the doctor's user_guid; the intent it starts carries
		// QR_CODE_FLAG.
		DoctorDetailActivity.startFromQRcode(app(), "{\"user_guid\":\"" + WU + "\"}");
		Intent intent = nextStarted();
		assertTrue(intent.getBooleanExtra("QR_CODE_FLAG", false));
		final DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
		// Waits for both the doctor's name and a dialog, because the dialog comes from the follow
		// attempt that a QR-code opening makes.
		Stubs.waitFor(() -> "吴磊".equals(text(detail, R.id.tv_name)) && ShadowDialog.getLatestDialog() != null);
		// Following needs a complete profile; the new user is asked for it at once.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(CardSteps.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.perfect_info_tips_msg)));
	}
}
