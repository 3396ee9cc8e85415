// Stand-in side of the IM (XMPP) accounts: a patient account made while the servers run gets its
// XMPP account at once, in the prosody stubs/with-servers started (prosodyctl with the config in
// XMPP_CONFIG, domain XMPP_DOMAIN), as the real hospital server provisions IM accounts. Accounts
// there at start are registered by with-servers. Without XMPP_CONFIG nothing is done.
package hospitalstub;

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
}
