// Stand-in for the relocated asmack (Smack 3.x for Android) Connection the IM library builds on:
// a thin layer that hands on to a Smack 4.4 connection, with only the members the code calls.
package asmack.org.jivesoftware.smack;

import org.jivesoftware.smack.XMPPConnection;

/**
 * An XMPP connection, as the asmack API passes it around.
 */
public class Connection {

    private final XMPPConnection mConnection;

    public Connection(XMPPConnection connection) {
        mConnection = connection;
    }

    /**
     * The Smack connection this one hands on to.
     */
    public XMPPConnection getXMPPConnection() {
        return mConnection;
    }
}
