package com.garbenor.im;

import com.garbenor.core.NameObject;

/**
 * A member of a group chat room (an owner or member affiliation), known by the user id.
 */
public class IMRoomMember extends NameObject {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the local part of the member's JID, without the domain.
	 */
	public IMRoomMember(String id) {
		super(id);
	}
}
