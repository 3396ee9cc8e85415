/*
 * Links a ChatSettingView to a ChatSettingInteractorImpl. getChatSetting optionally shows
 * progress, then passes itself as the listener. Both callbacks hide progress before handing the
 * result or error to the view.
 */
package com.health.im.conversation.setting;

import android.content.Context;

public class ChatSettingPresenterImpl implements ChatSettingPresenter,
        OnChatSettingListener {

    private ChatSettingView mChatSettingView;

    private ChatSettingInteractor mChatSettingInteractor;

    public ChatSettingPresenterImpl(ChatSettingView chatSettingView, Context context) {
        this.mChatSettingView = chatSettingView;
        this.mChatSettingInteractor = new ChatSettingInteractorImpl(context);
    }

    @Override
    public void getChatSetting(String doctor_guid, boolean isshowProgress) {
        // hideProgress runs in both callbacks even when progress was never shown, so the view must
        // accept a hide with no matching show.
        if (isshowProgress) {
            mChatSettingView.showProgress();
        }

        mChatSettingInteractor.getChatSetting(doctor_guid, this);
    }

    @Override
    public void onGetChatSettingSuccess(String result) {
        mChatSettingView.hideProgress();
        mChatSettingView.refreshChatSettingSuccess(result);
    }

    @Override
    public void onGetChatSettingFailure(String error) {
        mChatSettingView.hideProgress();
        mChatSettingView.refreshChatSettingFailure(error);
    }

}
