package com.garbenor.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.StatusBarManager;
import com.garbenor.utils.FindIDUtils;

import asmack.org.jivesoftware.smack.Connection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.SubscribeListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * The IM system: a service that keeps the XMPP connection of the stored IM account
 * (XApplication.getIMLoginInfo: user, password, XMPP domain, host and port) and runs the IM events
 * on it. Started (again) by IMKernel.requestStartIM, it logs in, or logs in anew when the account
 * changed; a failed connection is tried again every few seconds, a lost one is restored by Smack.
 * Stopped by IMKernel.logout, it disconnects. Thrown out by a login of the same account elsewhere,
 * it tells the app (onConflict).
 *
 * Users are the local parts of the JIDs in the account's domain, groups the local parts of the
 * rooms of the "conference." chat service there. Friends are the roster; groups are the rooms
 * kept as bookmarks, joined at login; the black list is the server's block list.
 *
 * Messages keep their id as the XMPP message id; the body is the content, and a message other
 * than text carries its type, file name, file size and location in an xbim:message element. Each
 * message received is saved once, put in the recent chats and told as IM_ReceiveMessage.
 */
public class XIMSystem extends Service {

	/**
	 * Sender and receiver must use the same element name and namespace, or the extension is not
	 * found.
	 */
	private static final String MESSAGE_ELEMENT = "xbim";
	private static final String MESSAGE_NAMESPACE = "xbim:message";

	private static final int LOGIN_RETRY_SECONDS = 5;

	/**
	 * The blocked user ids, each to itself.
	 */
	protected Map<String, String> mMapIdBlackList = new ConcurrentHashMap<String, String>();

	/**
	 * Logs in and out, one step at a time.
	 */
	private final ScheduledThreadPoolExecutor mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "XIMSystem");
			// Daemon thread, so it does not keep the process alive.
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Holds the account of mConnection: set with it in login and cleared with it in disconnect.
	 */
	private volatile IMLoginInfo mLoginInfo;

	private volatile XMPPTCPConnection mConnection;

	/**
	 * The wrapper MultiUserChatEx works on; it always wraps the current mConnection.
	 */
	private volatile Connection mAsmackConnection;

	/**
	 * Replaced whole, never filled in place, so a reader sees either the old map or the new one
	 * complete.
	 */
	private volatile Map<String, IMContact> mMapIdToContact = new ConcurrentHashMap<String, IMContact>();

	/**
	 * Keyed by the local part of the room's JID.
	 */
	private final Map<String, MultiUserChatEx> mMapIdToGroupChat = new ConcurrentHashMap<String, MultiUserChatEx>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before any login, so a friend request heard at login finds its provider.
		RecentChatManager.getInstance().registerRecentChatProvider(FriendApply.class.getName(), new FriendApplyRecentChatProvider());

		managerRegisterRunner(EventCode.IM_SendMessage, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				sendMessage((XMessage) event.getParamAtIndex(0));
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_GetFriendList, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				// A copy, so the caller's list does not change with the roster.
				event.addReturnParam(new ArrayList<IMContact>(mMapIdToContact.values()));
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_AddFriendApply, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				String id = event.getParamAtIndex(0);
				String name = event.getParamAtIndex(1);
				// Adds the roster item and asks to see the other side's presence; the other side
				// answers with its own IM_AddFriendConfirm.
				Roster.getInstanceFor(mConnection).createItemAndRequestSubscription(JidCreate.bareFrom(toJid(id)), name, null);
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_AddFriendConfirm, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				String id = event.getParamAtIndex(0);
				// Answers a request that processSubscribe left pending.
				mConnection.sendStanza(StanzaBuilder.buildPresence().ofType(Presence.Type.subscribed)
						.to(JidCreate.bareFrom(toJid(id))).build());
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_DeleteFriend, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				String id = event.getParamAtIndex(0);
				Roster roster = Roster.getInstanceFor(mConnection);
				roster.removeEntry(roster.getEntry(JidCreate.bareFrom(toJid(id))));
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_GetGroupChatList, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				event.addReturnParam(getGroups());
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_GetGroup, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				event.addReturnParam(loadGroup((String) event.getParamAtIndex(0)));
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_CreateGroupChat, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				String name = event.getParamAtIndex(0);
				List<String> ids = event.getParamAtIndex(1);
				event.addReturnParam(createGroupChat(name, ids));
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_AddGroupChatMember, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				String id = event.getParamAtIndex(0);
				List<String> ids = event.getParamAtIndex(1);
				// id must be a group already joined, as it is looked up in mMapIdToGroupChat.
				addGroupChatMembers(mMapIdToGroupChat.get(id), ids);
				return true;
			}
		});
		managerRegisterRunner(EventCode.IM_GetPrivacyList, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				// Read from the server on every request, not from the kept list.
				loadBlackList();
				event.addReturnParam(new ArrayList<String>(mMapIdBlackList.keySet()));
				return true;
			}
		});
	}

	/**
	 * Logs in with the account stored now.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The login runs on the executor, off the main thread, in turn with any login or
		// disconnect already queued.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
		// The system may start the service again after killing it, with a null intent; login reads
		// the stored account, not the intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A login waiting to be tried again is dropped.
		mExecutorService.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		// Queued behind a running login, so it disconnects what that login made.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				disconnect();
			}
		});
		// After the execute above: a task submitted after shutdown would be rejected.
		mExecutorService.shutdown();
	}

	/**
	 * Registers runner for code with the app's event manager.
	 */
	protected void managerRegisterRunner(int code, EventManager.OnEventRunner runner) {
		AndroidEventManager.getInstance().registerEventRunner(code, runner);
	}

	/**
	 * A runner of an IM event: fails at once while not logged in, otherwise succeeds as onExecute
	 * says.
	 */
	protected abstract class IMEventRunner implements EventManager.OnEventRunner {

		@Override
		public void onEventRun(Event event) throws Exception {
			XMPPTCPConnection connection = mConnection;
			// The connection is read once; onExecute runs only when it is logged in, thanks to the
			// short circuit.
			event.setSuccess(connection != null && connection.isAuthenticated() && onExecute(event));
		}

		protected abstract boolean onExecute(Event event) throws Exception;
	}

	private void login() {
		IMLoginInfo info = XApplication.getIMLoginInfo();
		// A changed or cleared account drops the old connection first; with no account stored the
		// service stays logged out.
		if (mConnection != null && !isSameAccount(info)) {
			disconnect();
		}
		if (info == null) {
			return;
		}
		try {
			if (mConnection == null) {
				// Set before connecting, so listeners called during connect and login can build
				// JIDs.
				mLoginInfo = info;
				mConnection = createConnection(info);
				mAsmackConnection = new Connection(mConnection);
			}
			// Each step is skipped when done already, so a retry or a repeated start goes on where
			// it stopped.
			if (!mConnection.isConnected()) {
				mConnection.connect();
			}
			if (!mConnection.isAuthenticated()) {
				mConnection.login();
			}
		} catch (SASLErrorException e) {
			// Wrong user or password: trying again would not help.
			XApplication.getLogger().log(Level.WARNING, "IM login of " + info.mId + " refused", e);
		} catch (Exception e) {
			XApplication.getLogger().log(Level.WARNING, "IM login of " + info.mId + " failed: " + e.getMessage(), e);
			// No retry once the service is being destroyed; the schedule would be rejected.
			if (!mExecutorService.isShutdown()) {
				mExecutorService.schedule(new Runnable() {
					@Override
					public void run() {
						login();
					}
				}, LOGIN_RETRY_SECONDS, TimeUnit.SECONDS);
			}
		}
	}

	private boolean isSameAccount(IMLoginInfo info) {
		// Any changed field, even the password alone, counts as another account and means a new
		// connection.
		return info != null && info.mId.equals(mLoginInfo.mId) && info.mPwd.equals(mLoginInfo.mPwd)
				&& info.mServer.equals(mLoginInfo.mServer) && info.mIP.equals(mLoginInfo.mIP)
				&& info.mPort == mLoginInfo.mPort;
	}

	private XMPPTCPConnection createConnection(IMLoginInfo info) throws Exception {
		// The user and password stored here let login() be called without arguments.
		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(info.mServer)
				.setHostAddress(InetAddress.getByName(info.mIP))
				.setPort(info.mPort)
				.setUsernameAndPassword(info.mId, info.mPwd)
				.setResource("android")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.build();
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.addConnectionListener(new ConnectionListener() {
			@Override
			public void authenticated(XMPPConnection connection, boolean resumed) {
				// Called on a Smack thread after every login, resumed or not; onLogin runs on the
				// executor in turn with login and disconnect.
				mExecutorService.execute(new Runnable() {
					@Override
					public void run() {
						onLogin();
					}
				});
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				// The account logged in elsewhere: the app is told through its main screen.
				if (e instanceof XMPPException.StreamErrorException && ((XMPPException.StreamErrorException) e)
						.getStreamError().getCondition() == StreamError.Condition.conflict) {
					onConflict();
				}
			}
		});
		// A sync listener handles messages one at a time, in the order they arrive.
		connection.addSyncStanzaListener(new StanzaListener() {
			@Override
			public void processStanza(Stanza stanza) {
				// The filter passes only messages, so the cast holds.
				onMessage((Message) stanza);
			}
		}, StanzaTypeFilter.MESSAGE);

		Roster roster = Roster.getInstanceFor(connection);
		// Manual mode hands each request to the listener below instead of accepting or refusing
		// it.
		roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
		roster.addSubscribeListener(new SubscribeListener() {
			@Override
			public SubscribeAnswer processSubscribe(Jid from, Presence subscribeRequest) {
				// Someone this user asked to be friends with asks back: the two are friends.
				if (Roster.getInstanceFor(mConnection).contains(from.asBareJid())) {
					return SubscribeAnswer.Approve;
				}
				// Otherwise the request waits for IM_AddFriendConfirm; the server hands it again at each
				// login until it is answered.
				onReceiveAddFriendApply(from.getLocalpartOrNull().toString());
				// Returning null leaves the request unanswered.
				return null;
			}
		});
		roster.addRosterListener(new RosterListener() {
			@Override
			public void entriesAdded(Collection<Jid> addresses) {
				requestUpdateContacts();
			}

			@Override
			public void entriesUpdated(Collection<Jid> addresses) {
				requestUpdateContacts();
			}

			@Override
			public void entriesDeleted(Collection<Jid> addresses) {
				requestUpdateContacts();
			}

			@Override
			public void presenceChanged(Presence presence) {
			}
		});

		MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
		// After Smack restores a lost connection the joined rooms are joined again.
		multiUserChatManager.setAutoJoinOnReconnect(true);
		multiUserChatManager.addInvitationListener(new InvitationListener() {
			@Override
			public void invitationReceived(XMPPConnection conn, final MultiUserChat room, EntityJid inviter,
					String reason, String password, Message message, MUCUser.Invite invitation) {
				mExecutorService.execute(new Runnable() {
					@Override
					public void run() {
						// Joins on the executor, not on the Smack thread that delivered the
						// invitation.
						onInvited(room.getRoom());
					}
				});
			}
		});

		// A restored connection logs in again, and onLogin runs again through the listener above.
		ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
		return connection;
	}

	/**
	 * Opens the jump activity (StatusBarManager) with the extra "im_error" = -100001, the code of
	 * a login of the same account elsewhere.
	 */
	private void onConflict() {
		Intent intent = new Intent(this, StatusBarManager.getInstance().getJumpActivityClass());
		intent.putExtra("im_error", -100001);
		// Needed to start an activity from a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void disconnect() {
		if (mConnection != null) {
			mConnection.disconnect();
			mConnection = null;
			mAsmackConnection = null;
			mLoginInfo = null;
			mMapIdToGroupChat.clear();
			// A new map rather than clear, as mMapIdToContact is always replaced whole.
			mMapIdToContact = new ConcurrentHashMap<String, IMContact>();
			mMapIdBlackList.clear();
		}
	}

	/**
	 * After each login, the first and those after a lost connection.
	 */
	private void onLogin() {
		try {
			// A failure here also skips joining the rooms; the next login, such as one after a
			// reconnect, tries again.
			updateContactsByRoster();
			joinGroupChats();
		} catch (Exception e) {
			XApplication.getLogger().log(Level.WARNING, "IM setup after login failed: " + e.getMessage(), e);
		}
	}

	private void requestUpdateContacts() {
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				// Skips an update queued before a disconnect.
				if (mConnection != null) {
					updateContactsByRoster();
				}
			}
		});
	}

	/**
	 * Reads the friends from the roster and tells them as IM_FriendListChanged.
	 */
	protected void updateContactsByRoster() {
		Map<String, IMContact> contacts = new ConcurrentHashMap<String, IMContact>();
		for (RosterEntry entry : Roster.getInstanceFor(mConnection).getEntries()) {
			String id = entry.getJid().getLocalpartOrNull().toString();
			contacts.put(id, new IMContact(id, entry.getName()));
		}
		// Built aside and swapped in, so IM_GetFriendList never sees a half-filled map.
		mMapIdToContact = contacts;
		AndroidEventManager.getInstance().runEvent(EventCode.IM_FriendListChanged,
				new ArrayList<IMContact>(contacts.values()));
	}

	private void onMessage(Message message) {
		// Invitations to rooms come as messages of the room; they are handled as invitations.
		if (message.getBody() == null || message.getType() == Message.Type.error
				|| message.getExtension(MUCUser.ELEMENT, MUCUser.NAMESPACE) != null) {
			return;
		}
		StandardExtensionElement x = message.getExtension(MESSAGE_ELEMENT, MESSAGE_NAMESPACE);
		// 1 = text message
		int type = x == null ? 1 : Integer.parseInt(x.getAttributeValue("type"));
		// A message without a stanza id gets a new local id.
		String id = message.getStanzaId() == null ? XMessage.buildMessageId() : message.getStanzaId();
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(id, type);
		if (message.getType() == Message.Type.groupchat) {
			String groupId = message.getFrom().getLocalpartOrNull().toString();
			// In a room the resource of the sender is its nickname, which is its user id, as every
			// member joins with its id.
			String userId = message.getFrom().getResourceOrEmpty().toString();
			// This user's own message, back from the room.
			if (userId.equals(mLoginInfo.mId)) {
				return;
			}
			MultiUserChatEx muc = mMapIdToGroupChat.get(groupId);
			xm.setFromType(XMessage.FROMTYPE_GROUP);
			xm.setGroupId(groupId);
			// A room not joined here gives no group name.
			xm.setGroupName(muc == null ? null : muc.getRoomName());
			xm.setUserId(userId);
			xm.setUserName(getName(userId));
		} else {
			String userId = message.getFrom().getLocalpartOrNull().toString();
			xm.setFromType(XMessage.FROMTYPE_SINGLE);
			xm.setUserId(userId);
			xm.setUserName(getName(userId));
		}
		xm.setContent(message.getBody());
		if (x != null) {
			xm.setDisplayName(x.getAttributeValue("name"));
			// The size is optional: the sender leaves it out when it is 0.
			if (x.getAttributeValue("size") != null) {
				xm.setFileSize(Long.parseLong(x.getAttributeValue("size")));
			}
			xm.setExtObj(x.getAttributeValue("location"));
		}
		// Messages kept while this user was away carry the time they were sent.
		DelayInformation delay = DelayInformation.from(message);
		if (delay != null) {
			xm.setSendTime(delay.getStamp().getTime());
		}
		// Only a message the save accepts goes to the recent chats and the listeners.
		if (AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveMessage, xm, true).isSuccess()) {
			onReceiveMessage(xm);
		}
	}

	/**
	 * userId asks to be friends with this user, who has not answered yet: the request is listed in
	 * the recent chats as a new friend.
	 */
	protected void onReceiveAddFriendApply(String userId) {
		RecentChatManager.getInstance().addRecentChatObject(new FriendApply(userId));
	}

	/**
	 * xm is new and saved: puts it in the recent chats and tells it as IM_ReceiveMessage.
	 */
	protected void onReceiveMessage(XMessage xm) {
		RecentChatManager.getInstance().addRecentChatObject(xm);
		AndroidEventManager.getInstance().runEvent(EventCode.IM_ReceiveMessage, xm);
	}

	private void sendMessage(XMessage m) throws Exception {
		// The XMPP message id is the id of the XMessage, so both sides store the same id.
		MessageBuilder builder = StanzaBuilder.buildMessage(m.getId()).setBody(m.getContent());
		// 1 = text message, 6 = location message
		if (m.getType() != 1) {
			StandardExtensionElement.Builder x = StandardExtensionElement.builder(MESSAGE_ELEMENT, MESSAGE_NAMESPACE)
					.addAttribute("type", String.valueOf(m.getType()));
			if (m.getDisplayName() != null) {
				x.addAttribute("name", m.getDisplayName());
			}
			if (m.getFileSize() > 0) {
				x.addAttribute("size", String.valueOf(m.getFileSize()));
			}
			if (m.getType() == 6) {
				x.addAttribute("location", (String) m.getExtObj());
			}
			builder.addExtension(x.build());
		}
		// The recent chat is updated before the send is tried.
		RecentChatManager.getInstance().addRecentChatObject(m);
		if (m.getFromType() == XMessage.FROMTYPE_GROUP) {
			MultiUserChatEx muc = mMapIdToGroupChat.get(m.getGroupId());
			// The group must be joined; the message goes to the room's bare JID as groupchat.
			muc.sendMessage(builder.to(JidCreate.entityBareFrom(muc.getRoom())).ofType(Message.Type.groupchat).build());
		} else {
			mConnection.sendStanza(builder.to(JidCreate.entityBareFrom(toJid(m.getUserId()))).ofType(Message.Type.chat).build());
		}
	}

	/**
	 * The name of a user as the roster or the recent chats know it, or null.
	 */
	private String getName(String userId) {
		IMContact contact = mMapIdToContact.get(userId);
		if (contact != null && contact.getName() != null) {
			return contact.getName();
		}
		RecentChat rc = RecentChatManager.getInstance().getRecentChat(userId);
		return rc == null ? null : rc.getName();
	}

	private String toJid(String userId) {
		return userId + "@" + mLoginInfo.mServer;
	}

	private String getGroupChatService() {
		// With the domain example.org this is conference.example.org.
		return "conference." + mLoginInfo.mServer;
	}

	private ArrayList<IMGroup> getGroups() {
		ArrayList<IMGroup> groups = new ArrayList<IMGroup>();
		for (MultiUserChatEx muc : mMapIdToGroupChat.values()) {
			groups.add(new IMGroup(muc.getChatRoom().getId(), muc.getRoomName()));
		}
		return groups;
	}

	private void notifyGroupChatListChanged() {
		AndroidEventManager.getInstance().runEvent(EventCode.IM_GroupChatListChanged, getGroups());
	}

	/**
	 * Joins every room bookmarked, those joined already apart.
	 */
	private void joinGroupChats() throws Exception {
		// Each room is tried on its own: one that fails is logged and the others are still joined.
		for (BookmarkedConference bookmark : BookmarkManager.getBookmarkManager(mConnection).getBookmarkedConferences()) {
			try {
				joinGroupChat(bookmark.getJid(), bookmark.getName());
			} catch (Exception e) {
				XApplication.getLogger().log(Level.WARNING, "cannot join " + bookmark.getJid() + ": " + e.getMessage(), e);
			}
		}
		notifyGroupChatListChanged();
	}

	private void joinGroupChat(EntityBareJid room, String name) throws Exception {
		String id = room.getLocalpart().toString();
		MultiUserChatEx muc = mMapIdToGroupChat.get(id);
		// A kept instance is reused, so joining again after a reconnect keeps its chat room.
		if (muc == null) {
			muc = new MultiUserChatEx(mAsmackConnection, room.toString(), new IMChatRoom(id, name));
		}
		if (!muc.isJoined()) {
			// The nickname is the user id, which onMessage relies on to tell who sent.
			muc.join(mLoginInfo.mId);
		}
		mMapIdToGroupChat.put(id, muc);
	}

	/**
	 * Another user added this one to a room: joins it and keeps it.
	 */
	private void onInvited(EntityBareJid room) {
		try {
			String name = MultiUserChatManager.getInstanceFor(mConnection).getRoomInfo(room).getName();
			joinGroupChat(room, name);
			// Bookmarked to be joined automatically, under the user id, so the next login joins it
			// again.
			BookmarkManager.getBookmarkManager(mConnection).addBookmarkedConference(name, room, true,
					Resourcepart.from(mLoginInfo.mId), null);
			notifyGroupChatListChanged();
		} catch (Exception e) {
			XApplication.getLogger().log(Level.WARNING, "cannot join " + room + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Makes a room named name, on which this user and those of ids are members, and keeps it;
	 * returns its id.
	 */
	private String createGroupChat(String name, List<String> ids) throws Exception {
		// The id is known only once MultiUserChatEx has picked the room's address.
		IMChatRoom chatRoom = new IMChatRoom(null, name);
		MultiUserChatEx muc = new MultiUserChatEx(mAsmackConnection, getGroupChatService(), chatRoom, true);
		EntityBareJid room = JidCreate.entityBareFrom(muc.getRoom());
		String id = room.getLocalpart().toString();
		chatRoom.setId(id);
		// Made with this user as owner, under its user id as nickname.
		muc.create(mLoginInfo.mId);
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("muc#roomconfig_roomname", name);
		// Persistent, so the room outlives its last occupant; members only, so membership is
		// granted before invitations go out.
		config.put("muc#roomconfig_persistentroom", true);
		config.put("muc#roomconfig_membersonly", true);
		// Members see each other's addresses, which lets them read the member list.
		config.put("muc#roomconfig_whois", "anyone");
		muc.sendConfigurationForm(config);
		addGroupChatMembers(muc, ids);
		BookmarkManager.getBookmarkManager(mConnection).addBookmarkedConference(name, room, true,
				Resourcepart.from(mLoginInfo.mId), null);
		mMapIdToGroupChat.put(id, muc);
		notifyGroupChatListChanged();
		return id;
	}

	private void addGroupChatMembers(MultiUserChatEx muc, List<String> ids) throws Exception {
		List<String> users = new ArrayList<String>();
		for (String id : ids) {
			users.add(toJid(id));
		}
		// Membership first: a members-only room admits no one else.
		muc.grantMembership(users);
		for (String user : users) {
			// The room name goes out as the reason of the invitation.
			muc.invite(user, muc.getRoomName());
		}
	}

	/**
	 * The group with its members (owners and members of the room).
	 */
	private IMGroup loadGroup(String id) throws Exception {
		MultiUserChatEx muc = mMapIdToGroupChat.get(id);
		List<String> users = muc.getOwners();
		// Owners then members; a user on both lists is kept once, as the map is keyed by user id.
		users.addAll(muc.getMembers());
		// Built anew on each call from the server's lists.
		muc.mMapIdToRoomMember.clear();
		for (String user : users) {
			String userId = JidCreate.entityBareFrom(user).getLocalpart().toString();
			muc.mMapIdToRoomMember.put(userId, new IMRoomMember(userId));
		}
		IMGroup group = new IMGroup(id, muc.getRoomName());
		for (String userId : muc.mMapIdToRoomMember.keySet()) {
			group.addMember(new IMContact(userId, getName(userId)));
		}
		return group;
	}

	/**
	 * Leaves the group for good: it is no longer joined at login.
	 */
	public void doExQuitGroupChat(String groupId) throws Exception {
		MultiUserChatEx muc = mMapIdToGroupChat.remove(groupId);
		// Leaves first; the bookmark is removed only after the leave succeeds.
		muc.leave();
		BookmarkManager.getBookmarkManager(mConnection).removeBookmarkedConference(JidCreate.entityBareFrom(muc.getRoom()));
		notifyGroupChatListChanged();
	}

	/**
	 * Reads the black list from the server and tells it as IM_PrivacyListChanged.
	 */
	public void loadBlackList() throws Exception {
		List<Jid> jids = BlockingCommandManager.getInstanceFor(mConnection).getBlockList();
		// Cleared only after the server answered, so a failed read keeps the old list.
		mMapIdBlackList.clear();
		for (Jid jid : jids) {
			String id = jid.getLocalpartOrNull().toString();
			mMapIdBlackList.put(id, id);
		}
		notifyBlackListChanged();
	}

	/**
	 * Blocks the users of ids: the server no longer passes on what they send.
	 */
	public void doAddBlackList(List<String> ids) throws Exception {
		BlockingCommandManager.getInstanceFor(mConnection).blockContacts(toJids(ids));
		// The kept list changes only once the server accepted the block; a failure throws before
		// it.
		for (String id : ids) {
			mMapIdBlackList.put(id, id);
		}
		notifyBlackListChanged();
	}

	public void doDeleteBlackList(List<String> ids) throws Exception {
		BlockingCommandManager.getInstanceFor(mConnection).unblockContacts(toJids(ids));
		for (String id : ids) {
			mMapIdBlackList.remove(id);
		}
		notifyBlackListChanged();
	}

	private List<Jid> toJids(List<String> ids) throws Exception {
		List<Jid> jids = new ArrayList<Jid>();
		for (String id : ids) {
			jids.add(JidCreate.bareFrom(toJid(id)));
		}
		return jids;
	}

	private void notifyBlackListChanged() {
		AndroidEventManager.getInstance().runEvent(EventCode.IM_PrivacyListChanged,
				new ArrayList<String>(mMapIdBlackList.keySet()));
	}

	/**
	 * A friend request of a user.
	 */
	private static class FriendApply {
		final String mUserId;

		FriendApply(String userId) {
			mUserId = userId;
		}
	}

	/**
	 * A friend request in the recent chats: the new friend screen (ActivityType 4), under the id of
	 * the user who asks, one more unread.
	 */
	private static class FriendApplyRecentChatProvider implements RecentChatProvider {

		@Override
		public void handleRecentChat(RecentChat rc, Object object) {
			// The user id stands in as the name; a name known already is kept.
			if (rc.getName() == null) {
				rc.setName(getId(object));
			}
			rc.setActivityType(4);
			rc.setContent(XApplication.getApplication().getString(
					FindIDUtils.getStringResIDByName(XApplication.getApplication(), "im_friend_apply")));
		}

		@Override
		public String getId(Object object) {
			return ((FriendApply) object).mUserId;
		}

		@Override
		public long getTime(Object object) {
			// The request carries no time, so its arrival time is used.
			return System.currentTimeMillis();
		}

		@Override
		public boolean isUnread(Object object) {
			// Every request counts one unread.
			return true;
		}
	}
}
