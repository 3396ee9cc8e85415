package com.garbenor.core;

/**
 * A named object with a picture, such as a user's vCard or a chat room.
 */
public class PicUrlObject extends NameObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The picture url plays no part in equality, which uses the id only.
	 */
	protected String mPicUrl;

	public PicUrlObject(String id) {
		super(id);
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public void setPicUrl(String picUrl) {
		mPicUrl = picUrl;
	}
}
