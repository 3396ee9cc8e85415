/*
 * Wraps the list of group-sent messages as one Serializable object; the list is null until
 * setMessage_array is called.
 */
package com.health.im.chat.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupMsgList  implements Serializable {

	private static final long serialVersionUID = 410301863821690337L;
	private ArrayList<GroupMsgInfo> message_array;

	public ArrayList<GroupMsgInfo> getMessage_array() {
		return message_array;
	}

	public void setMessage_array(ArrayList<GroupMsgInfo> message_array) {
		this.message_array = message_array;
	}
	
}
