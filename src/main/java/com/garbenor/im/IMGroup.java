package com.garbenor.im;

import com.garbenor.core.NameObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A group chat (an XMPP multi-user chat room), known by the room id (the local part of the room
 * JID). The members are filled only where they were asked for (IM_GetGroup).
 */
public class IMGroup extends NameObject {

	private static final long serialVersionUID = 1L;

	/**
	 * getMembers hands out this live list; members play no part in equality.
	 */
	private final Collection<IMContact> mMembers = new ArrayList<IMContact>();

	public IMGroup(String id, String name) {
		super(id);
		mName = name;
	}

	/**
	 * No duplicate check: adding a contact twice counts it twice.
	 */
	public void addMember(IMContact contact) {
		mMembers.add(contact);
	}

	public Collection<IMContact> getMembers() {
		return mMembers;
	}

	public int getMemberCount() {
		return mMembers.size();
	}
}
