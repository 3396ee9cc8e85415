package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.ImDemo;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMContact;
import com.garbenor.im.IMGroup;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Group chat: a group another user made lists in the friend tab; its chat, info and members; a
 * member adds a friend to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoGroupChatActivityTest {

	private ImClients.Peer other;

	@After
	public void tearDown() {
		// The app's IM stops before the second client disconnects; a test that never made a group
		// leaves other null.
		ImDemo.stopIM();
		if (other != null) {
			other.close();
		}
	}

	/** Seed user 100003 (陈刚) on another device makes a group "Team" and adds 100001 to it. */
	private void otherUserMakesAGroup() throws Exception {
		String domain = ImClients.domain();
		other = new ImClients.Peer("100003", "123456", "test");
		MultiUserChat muc = MultiUserChatManager.getInstanceFor(other.connection)
				.getMultiUserChat(JidCreate.entityBareFrom("team" + System.nanoTime() + "@conference." + domain));
		// Under XEP-0045 a newly created room stays locked until its owner submits the
		// configuration form below.
		muc.create(Resourcepart.from("100003"));
		FillableForm form = muc.getConfigurationForm().getFillableForm();
		form.setAnswer("muc#roomconfig_roomname", "Team");
		form.setAnswer("muc#roomconfig_persistentroom", true);
		// A members-only room admits only users on its member list, so 100001 gets membership
		// before the invite.
		form.setAnswer("muc#roomconfig_membersonly", true);
		// Lets every occupant see the real JIDs behind nicknames.
		form.setAnswer("muc#roomconfig_whois", "anyone");
		muc.sendConfigurationForm(form);
		EntityBareJid me = JidCreate.entityBareFrom("100001@" + domain);
		muc.grantMembership(me);
		muc.invite(me, "Team");
	}

	/** The group "Team" from the friend tab: its chat, then its info screen. */
	private static GroupChatInfoActivity openGroupInfo(MainActivity main) {
		Friend_TabActivity friends = (Friend_TabActivity) ImDemo.tab(main, 1);
		ListView list = (ListView) friends.findViewById(R.id.lv);
		// A one-element array lets the lambda store the row, since captured locals must be
		// effectively final.
		final int[] row = {-1};
		Stubs.waitFor(() -> {
			// The adapter can still be null while the list loads, and the last matching row wins.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof IMGroup
						&& "Team".equals(((IMGroup) list.getAdapter().getItem(i)).getName())) {
					row[0] = i;
				}
			}
			// The row stays -1 until the group is listed, so waitFor keeps polling.
			return row[0] >= 0;
		});
		CardSteps.tapRow(list, row[0]);
		DemoGroupChatActivity chat = (DemoGroupChatActivity) ImDemo.openNext(DemoGroupChatActivity.class);

		ImDemo.titleRight(chat).performClick();
		return (GroupChatInfoActivity) ImDemo.openNext(GroupChatInfoActivity.class);
	}

	/** The members the info screen's View members hands on. */
	private static List<String> lookMembers(GroupChatInfoActivity info) {
		info.findViewById(R.id.look).performClick();
		Intent look = CardSteps.nextStarted();
		assertEquals(LookMemberActivity.class.getName(), look.getComponent().getClassName());
		ImDemo.open(look);
		return new ArrayList<>(look.getStringArrayListExtra("data"));
	}

	@Test
	public void aGroupOpensItsChatInfoAndMembers() throws Exception {
		MainActivity main = ImDemo.login();
		otherUserMakesAGroup();

		GroupChatInfoActivity info = openGroupInfo(main);
		// The count of 2 is the owner and the invited user 100001.
		assertNotNull(CardSteps.findText(info.getWindow().getDecorView(), info.getString(R.string.set_groupchatinfo, 2)));

		List<String> members = lookMembers(info);
		// Exactly two: no one but the owner and the user it invited is in the room.
		assertEquals(2, members.size());
		assertTrue(members.contains("100001") && members.contains("100003"));
	}

	/** A member (not the owner) adds a friend through the contacts picker; View members lists them. */
	@Test
	public void aMemberAddsAContact() throws Exception {
		MainActivity main = ImDemo.login();
		// 100004 becomes a friend before the group exists, so the picker has a contact to list.
		AndroidEventManager.getInstance().runEvent(EventCode.IM_AddFriendApply, "100004", "刘静");
		// List.contains compares with equals, so a fresh IMContact matches the listed one.
		Stubs.waitFor(() -> ((List<?>) AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList)
				.getReturnParamAtIndex(0)).contains(new IMContact("100004", "刘静")));
		otherUserMakesAGroup();
		GroupChatInfoActivity info = openGroupInfo(main);

		info.findViewById(R.id.constract).performClick();
		ConstracSelectMember picker = (ConstracSelectMember) ImDemo.openNext(ConstracSelectMember.class);
		// The picker loads the friends half a second after it opens.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		ListView contacts = (ListView) picker.findViewById(R.id.lv);
		int row = 0;
		// The match is decided by IMContact.equals.
		while (!new IMContact("100004", "刘静").equals(contacts.getAdapter().getItem(row))) {
			row++;
		}
		CardSteps.tapRow(contacts, row);
		picker.findViewById(R.id.ensure).performClick();
		assertEquals(DemoGroupChatActivity.class.getName(), CardSteps.nextStarted().getComponent().getClassName());

		// The info screen opened earlier is reused, and its View members list is read again after
		// the add.
		assertTrue(lookMembers(info).contains("100004"));
		// The XMPP server is shared by the test classes of a run: 100004 is no friend again.
		AndroidEventManager.getInstance().runEvent(EventCode.IM_DeleteFriend, "100004");
	}
}
