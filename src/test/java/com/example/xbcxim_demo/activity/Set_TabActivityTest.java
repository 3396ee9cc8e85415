/*
 * Logs in through ImDemo and opens the settings tab before every test, then checks edits both on
 * the tab and on the server. openTab waits for the name field to fill, since the profile arrives
 * asynchronously. It is called again after edits so the reopened tab shows what was saved.
 * serverCard reads the server's copy by running the Http_GetUserInfo event for account 100001 and
 * casting its first return parameter to User. change drives one edit screen: tap a row, type into
 * that screen's name field, tap the title's right button, and wait for the screen to finish.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.ImDemo;
import com.example.xbcxim_demo.app.DemoEventCoce;
import com.example.xbcxim_demo.modle.User;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.im.ui.simpleimpl.BlackListActivity;
import com.health.im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The settings tab: the own profile from the IM API, its edit screens, the avatar, the privacy entry. */
@RunWith(RobolectricTestRunner.class)
public class Set_TabActivityTest {

	private MainActivity main;
	private Set_TabActivity set;

	@Before
	public void setUp() {
		main = ImDemo.login();
		set = openTab();
	}

	private Set_TabActivity openTab() {
		// Tab index 3 is the settings tab.
		Set_TabActivity tab = (Set_TabActivity) ImDemo.tab(main, 3);
		Stubs.waitFor(() -> ImDemo.text(tab, R.id.name).length() > 0);
		return tab;
	}

	@After
	public void tearDown() {
		ImDemo.stopIM();
	}

	/** The own card as the IM API has it now. */
	private static User serverCard() {
		// runEvent returns the finished event, so the card is read without a listener.
		Event event = AndroidEventManager.getInstance().runEvent(DemoEventCoce.Http_GetUserInfo, "100001");
		return (User) event.getReturnParamAtIndex(0);
	}

	/** Taps a row of the tab, types the new value in the screen it opens and saves. */
	private void change(int row, Class<? extends Activity> screen, String value) {
		set.findViewById(row).performClick();
		Activity edit = ImDemo.openNext(screen);
		((EditText) edit.findViewById(R.id.name)).setText(value);
		ImDemo.titleRight(edit).performClick();
		// The save is async, and the screen finishing marks it done. The next change starts only
		// after the previous save completes.
		Stubs.waitFor(edit::isFinishing);
	}

	@Test
	public void nameSignaturePhoneAndTelephoneAreSaved() {
		// The phone starts as the seed account's value, read before any edit.
		assertEquals("13900000001", ImDemo.text(set, R.id.cellphone));
		change(R.id.name, ChangeNameActivity.class, "李明亮");
		change(R.id.signature, ChangeSignatureActivity.class, "明天见");
		change(R.id.cellphone, ChangePhoneActivity.class, "13900000011");
		change(R.id.tellphone, ChangeTelPhoneActivity.class, "010-88880011");
		// Reopening the tab re-reads the profile, so the name and signature checks see saved data
		// rather than typed text.
		set = openTab();
		assertEquals("李明亮", ImDemo.text(set, R.id.name));
		assertEquals("明天见", ImDemo.text(set, R.id.signature));
		User card = serverCard();
		assertEquals("李明亮", card.getName());
		assertEquals("明天见", card.getUsersign());
		assertEquals("13900000011", card.getPhone());
		assertEquals("010-88880011", card.getTel());
	}

	@Test
	public void avatarIsUploadedAndSaved() throws Exception {
		set.findViewById(R.id.head).performClick();
		Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked Uri need not exist; the crop request that follows is what gets answered with
		// a real file.
		shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/head.png")));
		// The crop screen writes the cropped picture where the program asked.
		Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
		// The test writes the 300x300 PNG to the path the program passed as EXTRA_OUTPUT, so the
		// upload finds a real file there.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data because the output is already on disk at the requested path.
		shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The server card is polled until its picture URL points under /upload/.
		Stubs.waitFor(() -> serverCard().getPicUrl().contains("/upload/"));
		// The avatar save must leave the signature in place; an empty one would mean other fields
		// were overwritten.
		assertFalse(serverCard().getUsersign().isEmpty());
	}

	@Test
	public void privacyOpensTheBlackList() {
		set.findViewById(R.id.prive).performClick();
		PrivateSetActivity privacy = (PrivateSetActivity) ImDemo.openNext(PrivateSetActivity.class);
		privacy.findViewById(R.id.blacklist).performClick();
		assertTrue(ImDemo.openNext(BlackListActivity.class) instanceof BlackListActivity);
	}
}
