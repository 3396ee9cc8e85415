package com.garbenor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of an event code: the parameters it was pushed with, the values its runner returned
 * and whether it succeeded. Equal only to itself.
 */
public class Event {

	private final int mEventCode;
	/**
	 * The array is kept as passed and may be null.
	 */
	private final Object[] mParams;
	private final List<Object> mReturnParams = new ArrayList<Object>();
	private boolean mIsSuccess;

	/**
	 * Package-private: only classes in com.garbenor.core create events.
	 */
	Event(int nEventCode, Object[] params) {
		mEventCode = nEventCode;
		mParams = params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	/**
	 * Null when the event was pushed with fewer parameters than index + 1.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParamAtIndex(int index) {
		if (mParams == null || index < 0 || index >= mParams.length) {
			return null;
		}
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) mParams[index];
	}

	public void addReturnParam(Object obj) {
		mReturnParams.add(obj);
	}

	/**
	 * Null when the runner returned fewer values than index + 1.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getReturnParamAtIndex(int index) {
		if (index < 0 || index >= mReturnParams.size()) {
			return null;
		}
		return (T) mReturnParams.get(index);
	}

	/**
	 * The first returned value that is an instance of c, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findReturnParam(Class<T> c) {
		// Values are searched in the order they were added; subclasses of c match too.
		for (Object obj : mReturnParams) {
			if (c.isInstance(obj)) {
				return (T) obj;
			}
		}
		return null;
	}

	public void setSuccess(boolean bSuccess) {
		mIsSuccess = bSuccess;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}
}
