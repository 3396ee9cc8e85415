/*
 * Wraps a list of ReplyInfo entries as one Serializable object; the list stays null until
 * setReply_array is called.
 */
package com.health.im.chat.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyList  implements Serializable {

	private static final long serialVersionUID = 2319948835839001384L;
	private ArrayList<ReplyInfo> reply_array;

	public ArrayList<ReplyInfo> getReply_array() {
		return reply_array;
	}

	public void setReply_array(ArrayList<ReplyInfo> reply_array) {
		this.reply_array = reply_array;
	}
	
}
