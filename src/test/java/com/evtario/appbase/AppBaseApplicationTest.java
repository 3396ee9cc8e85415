package com.evtario.appbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.ImClients;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.conversation.ChatReplyListActivity;
import com.health.patient.CardSteps;
import com.health.patient.main.MainActivity;
import com.seldafen.util.DialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** An expired token or a login of the IM account elsewhere logs the user out (IM too) and asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseApplicationTest {

	/**
	 * Set by each test once its IM service runs, and destroyed in tearDown.
	 */
	private ServiceController<DemoIMSystem> mIm;

	@After
	public void tearDown() {
		mIm.destroy();
	}

	/** The dialog the application opens, with its message. */
	private static void assertLoggedOutWith(int messageId) {
		Application app = RuntimeEnvironment.getApplication();
		Intent dialog;
		// Other screens may start first, so recorded starts are skipped until the DialogActivity
		// is reached.
		do {
			dialog = CardSteps.nextStarted();
		} while (!DialogActivity.class.getName().equals(dialog.getComponent().getClassName()));
		assertEquals(app.getString(messageId), dialog.getStringExtra("message"));
		assertEquals(DemoIMSystem.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("", AppSharedPreferencesHelper.getCurrentUserToken());
	}

	/** The password changed on another device: the server drops every session of the account. */
	private static void changePasswordElsewhere(String mobile) {
		// The new password equals the old one, so later logins in the same run can still use
		// 123456.
		CardSteps.api("resetPassword", "", "mobile", mobile, "password", "123456", "oldPassword", "123456");
	}

	@Test
	public void anExpiredTokenLogsOutAndAsksToLogInAgain() throws Exception {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		changePasswordElsewhere("13800000000");

		// Setting up this screen talks to the server with the token that was just dropped.
		Robolectric.buildActivity(ChatReplyListActivity.class).setup();
		assertLoggedOutWith(R.string.re_login_tips);
	}

	@Test
	public void aLoginOfTheImAccountElsewhereLogsOut() throws Exception {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

		// Uses the resource "android", the app's own, so the server throws out the app's IM
		// session.
		ImClients.Peer elsewhere = new ImClients.Peer(ImClients.localUser(), "android");
		Intent intent;
		do {
			intent = CardSteps.nextStarted();
		} while (intent.getIntExtra("im_error", 0) == 0);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records startActivity, so the intent is handed to the running
		// MainActivity here.
		main.newIntent(intent);
		assertLoggedOutWith(R.string.im_connection_conflict);
		elsewhere.close();
	}
}
