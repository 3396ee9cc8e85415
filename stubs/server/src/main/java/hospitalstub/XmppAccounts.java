// Stand-in side of the IM (XMPP) accounts: a patient account made while the servers run gets its
// XMPP account at once, in the prosody stubs/with-servers started (prosodyctl with the config in
// XMPP_CONFIG, domain XMPP_DOMAIN), as the real hospital server provisions IM accounts. Accounts
// there at start are registered by with-servers. Messages the hospital sends from one of its IM
// accounts (the customer-service welcome) go through that prosody on 127.0.0.1:XMPP_PORT. Without
// XMPP_CONFIG nothing is done.
package hospitalstub;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

class XmppAccounts {

    static void register(String user, String password) {
        String config = System.getenv("XMPP_CONFIG");
        if (config == null) {
            return;
        }
        try {
            Process process = new ProcessBuilder("prosodyctl", "--config", config, "register", user,
                    System.getenv("XMPP_DOMAIN"), password).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (process.waitFor() == 0) {
                Store.log("XMPP account " + user + " registered");
            } else {
                Store.log("XMPP account " + user + " not registered: " + output);
            }
        } catch (Exception e) {
            Store.log("XMPP account " + user + " not registered: " + e);
        }
    }

    /** Sends body as a chat message from user (logged in with password) to the user to. */
    static void send(String user, String password, String to, String body) {
        if (System.getenv("XMPP_CONFIG") == null) {
            return;
        }
        String domain = System.getenv("XMPP_DOMAIN");
        try {
            XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(domain)
                    .setHostAddress(InetAddress.getLoopbackAddress())
                    .setPort(Integer.parseInt(System.getenv("XMPP_PORT")))
                    .setUsernameAndPassword(user, password)
                    .setResource("hospital")
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build());
            connection.connect().login();
            connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                    .to(to + "@" + domain).ofType(Message.Type.chat).setBody(body).build());
            connection.disconnect();
            Store.log("XMPP message from " + user + " to " + to + ": " + body);
        } catch (Exception e) {
            Store.log("XMPP message from " + user + " to " + to + " not sent: " + e);
        }
    }
}
