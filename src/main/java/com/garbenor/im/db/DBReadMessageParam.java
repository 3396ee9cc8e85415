/*
 * Parameter holder for a paged message read: id, source type, start position and count go in, with
 * an optional where clause, and the read messages come back out.
 */
package com.garbenor.im.db;

import com.garbenor.im.XMessage;

import java.util.List;

public class DBReadMessageParam {

	public String mId;
	public int mFromType;
	public int mReadPosition;
	public int mReadCount;
	
	public List<XMessage> mMessages;
	
	public String mWhere;
	
	public DBReadMessageParam(String id,int fromType){
		mId = id;
		mFromType = fromType;
	}
}
