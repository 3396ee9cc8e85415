package com.garbenor.im.ui;

/**
 * A send plugin that is only its send type.
 */
public class TypeSendPlugin extends SendPlugin {

	private final int mSendType;

	/**
	 * For example, new TypeSendPlugin(4) as the camera button's plugin.
	 */
	public TypeSendPlugin(int sendType) {
		mSendType = sendType;
	}

	@Override
	public int getSendType() {
		return mSendType;
	}
}
