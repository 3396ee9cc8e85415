// Stand-in for the relocated (and patched) asmack MultiUserChat the IM library builds on: a thin
// layer that hands on to Smack 4.4's MultiUserChat, with only the members the code calls.
package asmack.org.jivesoftware.smackx.muc;

import asmack.org.jivesoftware.smack.Connection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A multi-user chat room (XEP-0045), known by its bare JID ("room@service").
 */
public class MultiUserChat {

    private final org.jivesoftware.smackx.muc.MultiUserChat mMultiUserChat;

    public MultiUserChat(Connection connection, String room) {
        this(connection, room, false);
    }

    /**
     * bRandom: room names the chat service, and the room gets a new random name there.
     */
    public MultiUserChat(Connection connection, String room, boolean bRandom) {
        if (bRandom) {
            room = UUID.randomUUID().toString().replace("-", "") + "@" + room;
        }
        try {
            mMultiUserChat = MultiUserChatManager.getInstanceFor(connection.getXMPPConnection())
                    .getMultiUserChat(JidCreate.entityBareFrom(room));
        } catch (Exception e) {
            // Smack 3's constructor accepts any room string, but this stub throws
            // IllegalArgumentException when the string is not a bare room address.
            throw new IllegalArgumentException("not a room address: " + room, e);
        }
    }

    public String getRoom() {
        return mMultiUserChat.getRoom().toString();
    }

    /**
     * Creates the room and enters it as its owner under nickname; the room stays locked until
     * sendConfigurationForm.
     */
    public void create(String nickname) throws Exception {
        mMultiUserChat.create(Resourcepart.from(nickname));
    }

    /**
     * Submits the room configuration: answers by field name, Boolean or String values.
     */
    public void sendConfigurationForm(Map<String, Object> answers) throws Exception {
        FillableForm form = mMultiUserChat.getConfigurationForm().getFillableForm();
        for (Map.Entry<String, Object> e : answers.entrySet()) {
            if (e.getValue() instanceof Boolean) {
                form.setAnswer(e.getKey(), (Boolean) e.getValue());
            } else {
                form.setAnswer(e.getKey(), (String) e.getValue());
            }
        }
        mMultiUserChat.sendConfigurationForm(form);
    }

    public void join(String nickname) throws Exception {
        mMultiUserChat.join(Resourcepart.from(nickname));
    }

    public boolean isJoined() {
        return mMultiUserChat.isJoined();
    }

    public void leave() throws Exception {
        mMultiUserChat.leave();
    }

    /**
     * users: bare JIDs.
     */
    public void grantMembership(Collection<String> users) throws Exception {
        List<Jid> jids = new ArrayList<Jid>();
        for (String user : users) {
            jids.add(JidCreate.entityBareFrom(user));
        }
        mMultiUserChat.grantMembership(jids);
    }

    public void invite(String user, String reason) throws Exception {
        mMultiUserChat.invite(JidCreate.entityBareFrom(user), reason);
    }

    /**
     * Bare JIDs of the owners.
     */
    public List<String> getOwners() throws Exception {
        // asmack returns Affiliate objects here, while this stub gives only their bare JID
        // strings.
        return toJids(mMultiUserChat.getOwners());
    }

    /**
     * Bare JIDs of the members.
     */
    public List<String> getMembers() throws Exception {
        return toJids(mMultiUserChat.getMembers());
    }

    /**
     * Sends message to the room, as a group chat message.
     */
    public void sendMessage(Message message) throws Exception {
        mMultiUserChat.sendMessage(message);
    }

    private static List<String> toJids(List<Affiliate> affiliates) {
        List<String> jids = new ArrayList<String>();
        for (Affiliate affiliate : affiliates) {
            jids.add(affiliate.getJid().asBareJid().toString());
        }
        return jids;
    }
}
