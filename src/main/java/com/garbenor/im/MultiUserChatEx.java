/*
 * Extends the Smack multi-user chat with the app's chat room object, which supplies the room's
 * display name. It also exposes a concurrent map from id to room member that callers fill and read
 * directly.
 */
package com.garbenor.im;

import asmack.org.jivesoftware.smack.Connection;
import asmack.org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiUserChatEx extends MultiUserChat{

	private IMChatRoom mChatRoom;
	public Map<String, IMRoomMember> mMapIdToRoomMember = new ConcurrentHashMap<String, IMRoomMember>();
	
	public MultiUserChatEx(Connection connection,String room,IMChatRoom chatRoom) {
		super(connection,room);
		mChatRoom = chatRoom;
	}
	public MultiUserChatEx(Connection connection,String room,IMChatRoom chatRoom,boolean bRandom) {
		super(connection,room,bRandom);
		mChatRoom = chatRoom;
	}
	
	public String getRoomName(){
		return mChatRoom.getName();
	}
	
	public IMChatRoom getChatRoom(){
		return mChatRoom;
	}
}
