/*
 * Submits feedback over HTTP and reports progress and the outcome to a FeedbackView. feedback
 * shows progress, loads the current user's record from MyInfoDB into PatientInfoModel, then sends
 * the content, recipient and user token. The listener routes the reply to OnFeedbackSuccess or
 * onFeedbackFailure, and each of these hides progress before reporting the outcome.
 */
package com.health.patient.feedback;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.seldafen.http.HttpRequestListener;

public class FeedbackPresenterImp implements FeedbackPresenter, OnFeedbackListener{
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private FeedbackView mFeedbackView;
	private Context mContext;

    public FeedbackPresenterImp(Context ctx, FeedbackView feedbackView) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(ctx);
        this.mFeedbackView = feedbackView;
        mContext = ctx;
    }

    @Override
    public void feedback(String content, String recipient) {
        // Progress is shown before the request so that both callbacks can hide it; each path
        // through the listener ends in hideProgress.
        mFeedbackView.showProgress();

        PatientInfoModel.parsePatientInfo(mContext, MyInfoDB.getInstance(mContext)
                .query(AppSharedPreferencesHelper.getCurrentUid()));
        mEvtarioHttpRequestUtil.doFeedback(content, recipient,
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        OnFeedbackSuccess(result);
                    }

                    @Override
                    public boolean onFailure(int error, String msg) {
                        onFeedbackFailure(error, msg);
                        return true;
                    }
                });
    }

    @Override
    public void OnFeedbackSuccess(String result) {
        // Progress is hidden first because the activity's feedbackSuccess finishes the screen.
        mFeedbackView.hideProgress();
        mFeedbackView.feedbackSuccess();
    }

    @Override
    public void onFeedbackFailure(int error, String msg) {
        mFeedbackView.hideProgress();
        mFeedbackView.feedbackFailure();
    }
}
