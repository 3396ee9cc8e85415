package com.garbenor.im;

import com.garbenor.core.NameObject;

/**
 * A friend of the local user: an entry of the XMPP roster, known by the user id (the local part of
 * the JID) and named as the roster names it.
 */
public class IMContact extends NameObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The name may be null, as in the lookup isFriend makes; equality uses the id only.
	 */
	public IMContact(String id, String name) {
		super(id);
		mName = name;
	}
}
