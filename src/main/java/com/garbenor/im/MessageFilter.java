/*
 * Accepts a message only when its other-side id equals the given id.
 */
package com.garbenor.im;

public class MessageFilter {
	
	public static boolean accept(String strAcceptFromId,XMessage m){
		return strAcceptFromId.equals(m.getOtherSideId());
	}

}
