/*
 * Turns a news-type key from GetConsultationActivity into the matching HTTP call through
 * EvtarioHttpRequestUtil, passing the page number, page size and current user token. Guide,
 * service and health-knowledge calls also send the current hospital guid, and health-knowledge
 * calls add a fixed category label. Both outcomes are relayed to the OnGetNewsFinishedListener:
 * success with the raw reply string and failure with its message.
 */
package com.health.patient.hosinformation;

import android.content.Context;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class NewsArrayInteractorImpl implements NewsArrayInteractor {
    private EvtarioHttpRequestUtil mGetNewsArrayRequest;

    public NewsArrayInteractorImpl(Context context) {
        mGetNewsArrayRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getNewsArray(int page_no, int page_size, String newsType, final OnGetNewsFinishedListener listener) {
        // A new listener is made for each call and forwards the reply unparsed; parsing happens in
        // the activity's refreshNews.
        HttpRequestListener httpRequestListener = new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                listener.onGetNewsArraySuccess(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                // Only the message is forwarded, so the failure type does not reach the presenter.
                listener.ongetNewsArrayFailure(msg);
                return true;
            }
        };

        // A null or unrecognised type matches no branch, so no request is sent and the listener is
        // never called.
        if (TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_NOTICE)) {
            mGetNewsArrayRequest.doXinxiangNewsArray(
                    page_no,
                    page_size,
                    AppSharedPreferencesHelper.getCurrentUserToken(),
                    httpRequestListener);
        } else if (TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_GUIDE)) {
            mGetNewsArrayRequest.getGuideArray(
                    AppSharedPreferencesHelper.getCurrentHospitalGuid(),
                    page_no,
                    page_size,
                    AppSharedPreferencesHelper.getCurrentUserToken(),
                    httpRequestListener);
        } else if (TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_SERVICE_ARRAY)) {
            mGetNewsArrayRequest.getServiceArray(
                    AppSharedPreferencesHelper.getCurrentHospitalGuid(),
                    page_no,
                    page_size,
                    AppSharedPreferencesHelper.getCurrentUserToken(),
                    httpRequestListener);
        } else if (TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_FIRST_AID) ||
                TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_PREVENTIVE_HEALTH_CARE) ||
                TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_COMMON_DISEASES)) {
            // Each of the three health-knowledge keys sends its own fixed category label; the
            // outer condition already limits the key to these three, so the last alternative
            // covers common diseases.
            String type = TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_FIRST_AID)
                    ? "急救常识"
                    : TextUtils.equals(newsType, GetConsultationActivity.GET_CONSULTATION_NEWS_PREVENTIVE_HEALTH_CARE)
                    ? "预防保健"
                    : "常见疾病"
                    ;
            if (type != null) {
                mGetNewsArrayRequest.getHealthKnowledgeArray(
                        AppSharedPreferencesHelper.getCurrentHospitalGuid(),
                        page_no,
                        page_size,
                        AppSharedPreferencesHelper.getCurrentUserToken(),
                        type,
                        httpRequestListener);
            }
        }
    }
}
