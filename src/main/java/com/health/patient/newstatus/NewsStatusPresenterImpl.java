/*
 * Lets a screen start either status update and routes both outcomes to the same NewStatusView
 * methods. The success body goes to newsStatusFinished and the failure message to
 * setHttpException. No progress is shown, and the view is not told which of the two updates
 * produced a callback.
 */
package com.health.patient.newstatus;

import android.content.Context;

import com.evtario.mvp.articlelist.view.NewStatusView;

public class NewsStatusPresenterImpl implements NewStatusPresenter, OnNewsStatusupdatedListener {

    private NewsStatusInteractor newstatusInteractor;
    private NewStatusView newstatusView;

    public NewsStatusPresenterImpl(NewStatusView newstatusView, Context context) {
        this.newstatusView = newstatusView;
        // Each presenter creates its own interactor from the given context.
        newstatusInteractor = new NewsStatusInteractorImpl(context);
    }

    @Override
    public void onSuccess(String result) {
        newstatusView.newsStatusFinished(result);
    }


    @Override
    public void onFailure(String errorMsg) {
        newstatusView.setHttpException(errorMsg);
    }

    @Override
    public void updateNewsStatus(long news_id, String user_guid, String hospital_guid) {
        // The presenter passes itself as listener, so both update kinds end in the two callbacks
        // above.
        newstatusInteractor.updateNewsStatus(news_id, user_guid, hospital_guid, this);
    }

    @Override
    public void updateInfoStatus(String type, long id) {
        newstatusInteractor.updateInfoStatus(type, id, this);
    }

}
