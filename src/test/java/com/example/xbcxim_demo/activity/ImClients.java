package com.example.xbcxim_demo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.health.patient.CardSteps;
import com.health.patient.IntentUtils;
import com.health.patient.login.LoginActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's IM as tests drive it (login, the IM service) and a second XMPP client of the test's own. */
public final class ImClients {

	private ImClients() {
	}

	/** Logs in through the login screen, as a user does; the app then asks for its IM service. */
	public static void login(String mobile) {
		Intent intent = IntentUtils.gotoLoginActivityIntent(RuntimeEnvironment.getApplication(), true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(mobile);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.doLogin(null);
		// Only the service request the login leaves behind matters to startIm; the next screen is
		// taken but not opened.
		CardSteps.nextStarted();
	}

	/**
	 * Runs the IM service the app asked for (under Robolectric startService is only recorded) and
	 * waits until it is logged in to the XMPP server.
	 */
	public static ServiceController<DemoIMSystem> startIm() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// started is null when the app asked for no service at all.
		if (started == null || !DemoIMSystem.class.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("the app did not start its IM service: " + started);
		}
		// Flags 0 and start id 1, as for the first start of a service.
		ServiceController<DemoIMSystem> im = Robolectric.buildService(DemoIMSystem.class, started).create().startCommand(0, 1);
		// Polls until the friend-list event reports success, which is taken here as the sign of
		// being logged in.
		Stubs.waitFor(() -> AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList).isSuccess());
		return im;
	}

	/** An XMPP client of its own, logged in as user (a doctor or a customer-service account). */
	public static class Peer {
		public final XMPPTCPConnection connection;
		/**
		 * Async stanza listeners run off the test thread, so the list must allow concurrent adds
		 * and reads.
		 */
		public final List<Message> received = new CopyOnWriteArrayList<Message>();

		public Peer(String user) throws Exception {
			// Resource "test" keeps this login apart from the app's own session of the same user.
			this(user, "test");
		}

		/** With the resource of the app's own client ("android"), the app's session is thrown out. */
		public Peer(String user, String resource) throws Exception {
			this(user, passwordOf(user), resource);
		}

		/** With a known password (the IM example program's seeded users). */
		public Peer(String user, String password, String resource) throws Exception {
			connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(domain())
					.setHostAddress(InetAddress.getLoopbackAddress())
					.setPort(Integer.parseInt(env("XMPP_PORT", "63002")))
					.setUsernameAndPassword(user, password)
					.setResource(resource)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					.build());
			// Only messages with a body are collected, so stanzas without a body never end
			// waitForMessage.
			connection.addAsyncStanzaListener(stanza -> received.add((Message) stanza),
					stanza -> stanza instanceof Message && ((Message) stanza).getBody() != null);
			// The listener is added before connecting, so no message that arrives right after
			// login is missed.
			connection.connect().login();
		}

		private static String passwordOf(String user) {
			// Stays null when no line of the account list names the user; if several lines do, the
			// last one wins.
			String password = null;
			for (String line : Stubs.request("GET", "debug/im_accounts").split("\n")) {
				String[] parts = line.trim().split(" ");
				if (parts[0].equals(user)) {
					password = parts[1];
				}
			}
			return password;
		}

		public void send(String toUser, String body) throws Exception {
			connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
					.to(toUser + "@" + domain()).ofType(Message.Type.chat).setBody(body).build());
		}

		public Message waitForMessage() {
			Stubs.waitFor(() -> !received.isEmpty());
			// Always the first message received, not the latest.
			return received.get(0);
		}

		public void close() {
			connection.disconnect();
		}
	}

	public static String localUser() {
		return com.garbenor.im.IMKernel.getLocalUser();
	}

	public static String domain() {
		return env("XMPP_DOMAIN", "im.chatserver.example");
	}

	private static String env(String name, String def) {
		String v = System.getenv(name);
		return v == null ? def : v;
	}
}
