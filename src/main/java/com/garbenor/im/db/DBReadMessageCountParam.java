/*
 * Carries a message count query's source type and id in, with an optional where clause, and the
 * count back out.
 */
package com.garbenor.im.db;

public class DBReadMessageCountParam {
	
	public final int mFromType;
	public final String mId;
	
	public int mReturnCount;
	
	public String mWhere;

	public DBReadMessageCountParam(int nFromType, String strId){
		mFromType = nFromType;
		mId = strId;
	}
}
