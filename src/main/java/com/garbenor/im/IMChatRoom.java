/*
 * Holds a chat room's name and optional parent id on top of the base named object, and lets a
 * separately set room id take the place of the constructor id in getId.
 */
package com.garbenor.im;

import android.text.TextUtils;

import com.garbenor.core.NameObject;

public class IMChatRoom extends NameObject implements Cloneable{

	private static final long serialVersionUID = 1L;
	
	private String mParentId;
	
	private String mRoomId;

	public IMChatRoom(String strId,String strName) {
		super(strId);
		mName = strName;
	}
	
	public IMChatRoom(String strId,String strName,String parentId){
		super(strId);
		this.mName=strName;
		this.mParentId=parentId;
	}
	
	public void setParentId(String parentId){
		mParentId=parentId;
	}
	
	public void setId(String id){
		mRoomId=id;
	}
	
	@Override
	public String getId() {
		// An empty or null room id falls back to the id given to the constructor, so setId("") or
		// setId(null) restores it.
		return TextUtils.isEmpty(mRoomId)?super.getId():mRoomId;
	}
	public String getParentId(){
		return mParentId;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
