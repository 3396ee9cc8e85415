/*
 * Bridges a FriendactionView and FriendactionInteractorImpl, registering itself as the
 * interactor's listener. On both success and failure it hides progress before passing the result
 * or error to the view. friend only forwards the arguments and does not call showProgress itself.
 */
package com.evtario.mvp.friendaction;

import android.content.Context;

public class FriendactionPresenterImpl implements FriendactionPresenter, OnFriendactionFinishedListener {
    private FriendactionView friendActionView;
    private FriendactionInteractor friendActionInteractor;

    public FriendactionPresenterImpl(FriendactionView friendActionView, Context context) {
        this.friendActionView = friendActionView;
        friendActionInteractor = new FriendactionInteractorImpl(context);
    }

    @Override
    public void onFriendActionSuccess(String result) {
        // Progress is hidden first, so the view is idle when it refreshes with the result.
        friendActionView.hideProgress();
        friendActionView.refreshFriendAction(result);
    }

    @Override
    public void onFriendActionFailure(String error) {
        friendActionView.hideProgress();
        friendActionView.setHttpException(error);
    }

    @Override
    public void friend(String operation,
                       String from_guid,
                       String to_guid,
                       String from_role,
                       String to_role,
                       String reason,
                       String apply_id,
                       String patient_guid,
                       String hospital_guid) {
        friendActionInteractor.friend(operation, from_guid, to_guid, from_role, to_role, reason, apply_id, patient_guid, hospital_guid, this);
    }
}
