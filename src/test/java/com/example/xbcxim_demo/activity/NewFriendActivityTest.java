package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.ImDemo;
import com.garbenor.core.NameObject;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.jivesoftware.smack.roster.Roster;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New friends: another user's request shows in the messages tab, is accepted, and the friend tab lists them. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityTest {

	private ImClients.Peer other;

	@After
	public void tearDown() {
		ImDemo.stopIM();
		if (other != null) {
			other.close();
		}
	}

	/** Seed user 100004 (刘静) on another device: logs in to the XMPP server and asks 100001 to be friends. */
	private void otherUserAsks() throws Exception {
		String domain = ImClients.domain();
		other = new ImClients.Peer("100004", "123456", "test");
		// Smack adds 100001 to this user's roster and sends it a subscription request.
		Roster.getInstanceFor(other.connection).createItemAndRequestSubscription(
				JidCreate.bareFrom("100001@" + domain), "李明", null);
	}

	/** The row of a list whose item has the id, waiting for it to come. */
	private static int rowOf(ListView list, String id) {
		// A one-element array, so the polling lambda can store the row.
		final int[] row = {-1};
		Stubs.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// Rows that are not NameObjects are skipped; if several rows match, the last one
				// wins.
				if (item instanceof NameObject && id.equals(((NameObject) item).getId())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		return row[0];
	}

	@Test
	public void aRequestIsAcceptedAndTheFriendIsListed() throws Exception {
		MainActivity main = ImDemo.login();
		otherUserAsks();

		Message_TabActivity messages = (Message_TabActivity) ImDemo.tab(main, 0);
		ListView chats = (ListView) messages.findViewById(R.id.lv);
		// The request shows in the messages tab as a row carrying the requester's id.
		CardSteps.tapRow(chats, rowOf(chats, "100004"));
		NewFriendActivity newFriends = (NewFriendActivity) ImDemo.openNext(NewFriendActivity.class);
		ListView requests = (ListView) newFriends.findViewById(R.id.lv);
		// Items of the request list are plain id strings.
		assertEquals("100004", requests.getAdapter().getItem(0));

		requests.getAdapter().getView(0, null, requests).findViewById(R.id.accept).performClick();
		// Accepting removes the request from the list at once.
		assertEquals(0, requests.getAdapter().getCount());

		Friend_TabActivity friends = (Friend_TabActivity) ImDemo.tab(main, 1);
		ListView list = (ListView) friends.findViewById(R.id.lv);
		// rowOf waits, because the friend tab lists the new friend only after the accept has gone
		// through.
		int friend = rowOf(list, "100004");
		CardSteps.tapRow(list, friend);
		Intent chat = CardSteps.nextStarted();
		assertEquals(DemoSingleChatActivity.class.getName(), chat.getComponent().getClassName());
	}
}
