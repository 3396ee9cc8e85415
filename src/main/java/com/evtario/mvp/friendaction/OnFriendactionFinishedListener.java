/*
 * Outcome of one friend request: response body or failure content.
 */
package com.evtario.mvp.friendaction;

public interface OnFriendactionFinishedListener {
    void onFriendActionSuccess(String friendAction);

	void onFriendActionFailure(String error);
}
