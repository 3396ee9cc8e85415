package com.garbenor.core;

/**
 * A failure whose message is a string resource, so it can be shown in the user's language.
 */
public class StringIdException extends Exception {

	/**
	 * Kept at 1 so serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	public StringIdException(int stringId) {
	}
}
