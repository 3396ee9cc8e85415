/*
 * Drives a share request. shareApp shows progress on the ShareView, then asks a
 * ShareInteractorImpl for content, with this presenter as the listener. Both callbacks hand their
 * text to the view first and then hide progress.
 */
package com.seldafen.share;

import android.content.Context;

public class SharePresenterImpl implements SharePresenter, OnGetShareContentFinishedListener {
    private ShareView mShareView;
    private ShareInteractor mShareInteractor;

    public SharePresenterImpl(ShareView shareView, Context context) {
        mShareView = shareView;
        mShareInteractor = new ShareInteractorImpl(context);
    }

    @Override
    public void shareApp() {
        mShareView.showProgress();
        mShareInteractor.getShareContent(this);
    }

    @Override
    public void onSuccess(String json) {
        mShareView.setResult(json);
        mShareView.hideProgress();
    }

    @Override
    public void onFailure(String error) {
        mShareView.setHttpException(error);
        mShareView.hideProgress();
    }
}
