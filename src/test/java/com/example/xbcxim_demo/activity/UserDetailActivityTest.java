/*
 * Robolectric tests of the IM user detail screen, run against the demo IM backend. Each test logs
 * in through ImDemo first and stops IM afterwards, so no session carries over between tests. The
 * open helper starts the screen with an id extra and waits until the name view shows the expected
 * name, which is the sign that the user's card has arrived. The single action button changes role
 * with the user's state (add friend, send message, remove from blacklist). tapButtonAndWait taps
 * it, waits for the matching toast, and checks the next label. The title-right menu offers delete
 * in row 0 and block in row 1.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.ImDemo;
import com.example.xbcxim_demo.app.DemoEventCoce;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.simpleimpl.BlackListActivity;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's detail screen: add a friend, chat, remove, block and unblock; an unknown user. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

	private MainActivity main;

	@Before
	public void setUp() {
		main = ImDemo.login();
	}

	@After
	public void tearDown() {
		ImDemo.stopIM();
	}

	/** The detail screen of a user as UserDetailActivity.lunch opens it, its card loaded. */
	private UserDetailActivity open(String userId, String name) {
		UserDetailActivity detail = (UserDetailActivity) ImDemo.open(
				new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("id", userId));
		// The card loads asynchronously, so the screen is only returned once the name has been
		// filled in.
		Stubs.waitFor(() -> name.equals(ImDemo.text(detail, R.id.name)));
		return detail;
	}

	private static void tapButtonAndWait(UserDetailActivity detail, int toast, int button) {
		// The same view serves every button role, so what a tap does depends on the label the
		// button shows at that moment.
		detail.findViewById(R.id.send).performClick();
		// The server replies asynchronously, so the wait lasts until the latest toast reads the
		// expected text. The label is checked only after that.
		Stubs.waitFor(() -> detail.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(detail.getString(button), ImDemo.text(detail, R.id.button));
	}

	@Test
	public void addAFriendChatAndRemove() {
		UserDetailActivity detail = open("100003", "陈刚");
		assertEquals(detail.getString(R.string.person_addfriend), ImDemo.text(detail, R.id.button));
		tapButtonAndWait(detail, R.string.toast_addfriendsuccess, R.string.person_sendmessage);

		// Now that the user is a friend, the same tap opens a chat instead of sending a request.
		detail.findViewById(R.id.send).performClick();
		Intent chat = CardSteps.nextStarted();
		assertEquals(DemoSingleChatActivity.class.getName(), chat.getComponent().getClassName());

		ImDemo.titleRight(detail).performClick();
		ImDemo.tapDialogRow(0);
		assertEquals(detail.getString(R.string.toast_deletefriendsuccess), ShadowToast.getTextOfLatestToast());
		// Deleting the friend turns the button back into an add-friend button.
		assertEquals(detail.getString(R.string.person_addfriend), ImDemo.text(detail, R.id.button));
	}

	@Test
	public void blockAFriendSeeTheBlackListAndUnblock() {
		UserDetailActivity detail = open("100002", "王芳");
		tapButtonAndWait(detail, R.string.toast_addfriendsuccess, R.string.person_sendmessage);
		ImDemo.titleRight(detail).performClick();
		ImDemo.tapDialogRow(1);
		assertEquals(detail.getString(R.string.toast_addblacksuccess), ShadowToast.getTextOfLatestToast());
		// Blocking turns the button into a remove-from-blacklist button.
		assertEquals(detail.getString(R.string.person_removeblack), ImDemo.text(detail, R.id.button));

		BlackListActivity blackList = (BlackListActivity) ImDemo.open(new Intent(detail, BlackListActivity.class));
		ListView list = (ListView) blackList.findViewById(R.id.lv);
		// The blacklist fills asynchronously. It then holds exactly this user, whose list item is
		// the bare user id.
		Stubs.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("100002", list.getAdapter().getItem(0));

		// The tap is made on the still-open detail screen. Unblocking leads back to add friend,
		// not to send message.
		tapButtonAndWait(detail, R.string.toast_removeblacksuccess, R.string.person_addfriend);
	}

	/** The user renames themselves on their own device (the IM API takes the name of its caller). */
	private static void renameOnTheirDevice(String userId, String name) {
		// The IM login is switched to the renamed user, because the set-user-info call renames
		// whoever is calling it.
		XApplication.regesterIMloginInfo(userId, "123456");
		AndroidEventManager.getInstance().runEvent(DemoEventCoce.Http_SetUserInfo, "", "", name, "", "", "");
		// The demo account is restored, so later calls run as the logged-in user again.
		XApplication.regesterIMloginInfo("100001", ImDemo.PASSWORD);
	}

	@Test
	public void aCardOpenedAgainShowsTheNameTheUserChangedSince() {
		// The card is opened once and closed, so the second open shows a card that was already
		// seen.
		open("100003", "陈刚").finish();
		renameOnTheirDevice("100003", "陈刚强");
		try {
			open("100003", "陈刚强");
		} finally {
			renameOnTheirDevice("100003", "陈刚");
		}
	}

	@Test
	public void anUnknownUserShowsNoCardAndNoButton() throws Exception {
		UserDetailActivity detail = (UserDetailActivity) ImDemo.open(
				new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("id", "100999"));
		// The IM API answers "No such user"; nothing comes to fill the card.
		Thread.sleep(1500);
		Stubs.waitFor(() -> true);
		// An empty name and a hidden button show that no card was ever applied.
		assertEquals("", ImDemo.text(detail, R.id.name));
		assertTrue(detail.findViewById(R.id.send).getVisibility() != View.VISIBLE);
	}
}
