/*
 * Runs one-to-one chats against a live IM session. ImClients logs in, starts the DemoIMSystem
 * service and, where needed, connects a doctor as a peer; tearDown releases only what a test
 * created. The static helpers open a chat from its intent after checking the target class, type
 * and send through the input box, and read the chat list's adapter. Its last item is taken as the
 * newest XMessage. openDoctorChat reaches the chat the way a user does, through the doctor detail
 * screen's consult button. The disconnected test starts and at once destroys the service to get a
 * session that cannot send.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.evtario.patientbase.bean.DoctorInfo;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.im.XMessage;
import com.health.im.R;
import com.health.patient.CardSteps;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Chat with a followed doctor both ways, customer-service chat with its welcome, and sends that fail. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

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

	static DemoSingleChatActivity openChat(Intent intent) {
		assertEquals(DemoSingleChatActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DemoSingleChatActivity.class, intent).setup().get();
	}

	static void type(DemoSingleChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_et_input)).setText(text);
		chat.findViewById(R.id.chat_btn_send).performClick();
	}

	static ListAdapter messages(DemoSingleChatActivity chat) {
		return ((ListView) chat.findViewById(R.id.lvChat)).getAdapter();
	}

	static XMessage lastMessage(DemoSingleChatActivity chat) {
		ListAdapter adapter = messages(chat);
		// count - 1 is -1 for an empty chat, so callers only use this after the list has messages
		// (the service-chat wait checks count > 0 first).
		return (XMessage) adapter.getItem(adapter.getCount() - 1);
	}

	/** The chat with the followed doctor, opened from the doctor's detail screen. */
	static DemoSingleChatActivity openDoctorChat() {
		DoctorInfo doctor = new DoctorInfo();
		// The doctor is passed to the detail screen as an encoded bundle. Only guid and name are
		// set.
		doctor.setGuid("d0c7a001-0000-4000-8000-000000000001");
		doctor.setDoctor_name("王建国");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
				.putExtras(IntentUtils.encodeDoctorBundle(doctor));
		DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
		android.widget.TextView button = (android.widget.TextView) detail.findViewById(com.alnevex.fuyou.R.id.send_msg_btn);
		String consult = detail.getString(com.alnevex.fuyou.R.string.detail_consultation);
		// The button reads the consultation label only once the detail load ends; clicking earlier
		// would not open the chat.
		Stubs.waitFor(() -> consult.equals(button.getText().toString()));
		button.performClick();
		return openChat(CardSteps.nextStarted());
	}

	@Test
	public void chatWithAFollowedDoctorBothWays() throws Exception {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		mDoctor = new ImClients.Peer("d_wangjianguo");
		DemoSingleChatActivity chat = openDoctorChat();
		assertEquals("d_wangjianguo", chat.getIntent().getStringExtra("id"));

		type(chat, "医生您好, 我最近头晕");
		// waitForMessage blocks until the doctor's side gets the text, proving the send reached
		// the server.
		assertEquals("医生您好, 我最近头晕", mDoctor.waitForMessage().getBody());

		// The count is taken before the peer sends, so the wait below looks for exactly one new
		// row.
		int shown = messages(chat).getCount();
		mDoctor.send(ImClients.localUser(), "请来门诊复查");
		Stubs.waitFor(() -> messages(chat).getCount() == shown + 1);
		assertEquals("请来门诊复查", lastMessage(chat).getContent());
		// The new last row is the doctor's message, not an echo of the user's own.
		assertFalse(lastMessage(chat).isFromSelf());
	}

	@Test
	public void customerServiceFromTheHomeGridGreetsTheUser() {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		TabSummaryActivity home = Robolectric.buildActivity(TabSummaryActivity.class).setup().get();
		// The grid entry needs the service account id, which is stored asynchronously; the tap
		// waits until that preference is non-empty.
		Stubs.waitFor(() -> !com.health.im.AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser().isEmpty());
		CardSteps.tapEntry((GridView) home.findViewById(com.alnevex.fuyou.R.id.main_summary_grid), "zaixianbangzhu");
		DemoSingleChatActivity chat = openChat(CardSteps.nextStarted());
		assertEquals("kf_kanghe", chat.getIntent().getStringExtra("id"));

		// Checking the count first keeps lastMessage off an empty list. The welcome arrives after
		// the chat opens.
		Stubs.waitFor(() -> messages(chat).getCount() > 0 && lastMessage(chat).getContent().contains("在线客服"));
		assertEquals("kf_kanghe", lastMessage(chat).getUserId());
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		mDoctor = new ImClients.Peer("d_wangjianguo");
		DemoSingleChatActivity chat = openDoctorChat();

		int shown = messages(chat).getCount();
		// A whitespace-only message is sent first. The doctor's first message then being "ok" and
		// the count growing by one show that nothing was sent for the blank one.
		type(chat, "   ");
		type(chat, "ok");
		assertEquals("ok", mDoctor.waitForMessage().getBody());
		assertEquals(shown + 1, messages(chat).getCount());
	}

	@Test
	public void aMessageSentWhileDisconnectedFailsAndStaysInTheChat() {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		// Starting and at once destroying the service leaves a logged-in app with no IM
		// connection.
		ImClients.startIm().destroy();
		// A failing friend list request confirms the disconnect before the chat opens.
		Stubs.waitFor(() -> !AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList).isSuccess());
		DemoSingleChatActivity chat = openDoctorChat();
		final Event[] sent = new Event[1];
		// The listener keeps the send event so its outcome can be checked once it completes.
		AndroidEventManager.getInstance().addEventListener(EventCode.IM_SendMessage,
				(EventManager.OnEventListener) event -> sent[0] = event, true);

		type(chat, "在吗");
		Stubs.waitFor(() -> sent[0] != null);
		// The send reports failure, yet the message still shows as the chat's last row.
		assertFalse(sent[0].isSuccess());
		assertEquals("在吗", lastMessage(chat).getContent());
	}
}
