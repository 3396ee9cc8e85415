/*
 * Runs the main screen's messages tab in Robolectric, with ImClients logging in, starting the
 * DemoIMSystem service and standing in for a doctor as a separate peer. A logged-out run checks
 * that the tab's prompt leads to the login screen and that a finished login hides the prompt. A
 * logged-in run has the peer send a message and follows it from the tab's unread badge, to the
 * recent-chat row, to the chat screen, and back to a hidden badge. Both fields are set only by
 * some tests, so tearDown null-checks each before closing the peer and destroying the service.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.garbenor.im.RecentChat;
import com.health.patient.CardSteps;
import com.health.patient.login.LoginActivity;
import com.health.patient.main.MainActivity;
import com.health.patient.main.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The messages tab of the main screen: the login prompt, the IM login, a doctor's message with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

	private ServiceController<DemoIMSystem> mIm;
	private ImClients.Peer mDoctor;

	@After
	public void tearDown() {
		if (mDoctor != null) {
			mDoctor.close();
		}
		if (mIm != null) {
			mIm.destroy();
		}
	}

	/** The page of the tab shown (the window of its activity, which the main screen's own lookups skip). */
	private static View page(MainActivity main) {
		return ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
	}

	private static MainActivity openMessageTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each tab bar child is a group; the click goes to that group's first child, not to the
		// group itself.
		ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(MainActivity.TAB_MESSAGE);
		tab.getChildAt(0).performClick();
		assertEquals(Message_TabActivity.class, MainActivityTest.shownPage(main).getClass());
		return main;
	}

	@Test
	public void loggedOutTheTabAsksForLoginAndTheLoginStartsIm() {
		// No ImClients.login here, so the tab opens logged out and shows the login prompt.
		Stubs.pointAppAtStubs();
		MainActivity main = openMessageTab();
		View prompt = page(main).findViewById(com.health.im.R.id.recentchat_login_prompt);
		assertEquals(View.VISIBLE, prompt.getVisibility());

		prompt.performClick();
		Intent intent = CardSteps.nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13900000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		// doLogin is called directly with a null View. The login can't rely on the view argument
		// it receives.
		login.doLogin(null);
		// The login finishes asynchronously; isFinishing turning true marks it done.
		Stubs.waitFor(login::isFinishing);

		// IM is started only after the login, and the page check after it depends on the login
		// having rebuilt the tab.
		mIm = ImClients.startIm();
		// The login rebuilt the tab's page.
		assertEquals(View.GONE, page(main).findViewById(com.health.im.R.id.recentchat_login_prompt).getVisibility());
	}

	@Test
	public void aDoctorsMessageShowsInTheTabWithItsUnreadCount() throws Exception {
		Stubs.pointAppAtStubs();
		// Login, then service start, then peer: the peer's message needs a running IM session for
		// the local user to receive it.
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		mDoctor = new ImClients.Peer("d_wangjianguo");
		MainActivity main = openMessageTab();
		TextView badge = (TextView) main.findViewById(R.id.main_tab_unread);
		// Before any message the badge is INVISIBLE rather than GONE; later waits compare against
		// exactly these two states.
		assertEquals(View.INVISIBLE, badge.getVisibility());

		mDoctor.send(ImClients.localUser(), "请按时服药");
		// The message arrives on another thread, so the badge is polled until VISIBLE before its
		// count "1" is read.
		Stubs.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		ListView list = (ListView) page(main).findViewById(com.health.im.R.id.lv);
		// row stays -1 when no recent chat has the doctor's id. When several match, the last index
		// wins.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("d_wangjianguo".equals(((RecentChat) list.getAdapter().getItem(i)).getId())) {
				row = i;
			}
		}
		// A fresh row view (null convertView) is built from the adapter, so its text reflects
		// current data rather than a recycled row.
		View view = list.getAdapter().getView(row, null, list);
		assertEquals("请按时服药", ((TextView) view.findViewById(com.health.im.R.id.tvRecentContent)).getText().toString());
		assertEquals("1", ((TextView) view.findViewById(com.health.im.R.id.tvRecentUnread)).getText().toString());

		// The row position doubles as the item id for the click.
		list.performItemClick(view, row, row);
		Intent intent = CardSteps.nextStarted();
		assertEquals(DemoSingleChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("d_wangjianguo", intent.getStringExtra("id"));
		Robolectric.buildActivity(DemoSingleChatActivity.class, intent).setup();
		// Opening the chat clears the unread count, so the badge is polled back to INVISIBLE.
		Stubs.waitFor(() -> badge.getVisibility() == View.INVISIBLE);
	}
}
