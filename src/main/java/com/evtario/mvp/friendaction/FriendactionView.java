/*
 * Callbacks for progress, the server's friend-action result, and HTTP errors.
 */
package com.evtario.mvp.friendaction;

public interface FriendactionView {
    void showProgress();

    void hideProgress();

    void refreshFriendAction(String friendAction);

    void setHttpException(String error);
}
