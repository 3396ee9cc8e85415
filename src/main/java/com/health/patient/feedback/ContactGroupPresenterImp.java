/*
 * Fetches contact-group text over HTTP with the current user's token and passes the raw reply to a
 * view. getContactGroup sends the request, and its listener routes a success to
 * onContactGroupSuccess and a failure to onContactGroupFailure. On success the string goes to the
 * ContactGroupView given at construction.
 */
package com.health.patient.feedback;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class ContactGroupPresenterImp implements ContactGroupPresenter, OnContactGroupListener {
    private EvtarioHttpRequestUtil mEvtarioHttpRequestUtil;
    private ContactGroupView mContactGroupView;

    public ContactGroupPresenterImp(Context ctx, ContactGroupView contactGroupView) {
        mEvtarioHttpRequestUtil = new EvtarioHttpRequestUtil(ctx);
        this.mContactGroupView = contactGroupView;
    }

    @Override
    public void getContactGroup() {
        mEvtarioHttpRequestUtil.doContactGroup(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                onContactGroupSuccess(result);
            }

            @Override
            public boolean onFailure(int error, String msg) {
                onContactGroupFailure(error, msg);
                return true;
            }
        });

    }

    @Override
    public void onContactGroupSuccess(String result) {
        // The reply is passed on unparsed, and the view parses it.
        mContactGroupView.updateContactGroup(result);
    }

    @Override
    public void onContactGroupFailure(int error, String msg) {

    }
}
