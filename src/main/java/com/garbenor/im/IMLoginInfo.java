package com.garbenor.im;

/**
 * What the IM system logs in with: the user, the password and where the XMPP server is.
 */
public class IMLoginInfo {

	/**
	 * The local part of the user's JID; also the nickname this user takes in rooms.
	 */
	public final String mId;
	public final String mPwd;
	/**
	 * XMPP service (domain) name.
	 */
	public final String mServer;
	/**
	 * Host the connection is made to.
	 */
	public final String mIP;
	public final int mPort;

	public IMLoginInfo(String id, String pwd, String server, String ip, int port) {
		mId = id;
		mPwd = pwd;
		mServer = server;
		mIP = ip;
		mPort = port;
	}
}
