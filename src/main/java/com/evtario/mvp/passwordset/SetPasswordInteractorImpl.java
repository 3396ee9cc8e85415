/*
 * Sends a password set request unless accountType is empty. In that case it calls onPasswordError
 * and sends no request. Network results go straight to the OnSetPasswordFinishedListener, and the
 * failure type is kept.
 */
package com.evtario.mvp.passwordset;

import android.content.Context;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class SetPasswordInteractorImpl implements SetPasswordInteractor{

    private EvtarioHttpRequestUtil mRequest;
    
    public SetPasswordInteractorImpl(Context context){
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void reset(String username, String password,String newPassword,String confirmPassword,String authCode, String accountType, final OnSetPasswordFinishedListener listener) {
        boolean error = false;
        // A null or empty accountType leads to onPasswordError; none of the other fields is
        // checked here.
        if(TextUtils.isEmpty(accountType)){
        	listener.onPasswordError();
        	error = true;
        }
            if(!error){
            	// Arguments go in the order username, newPassword, password, authCode, uid;
            	// confirmPassword and accountType are not passed.
            	mRequest.doSetPassword(username, newPassword, password, authCode,AppSharedPreferencesHelper.getCurrentUid(), new HttpRequestListener() {
					
					@Override
					public void onSuccess(String msg) {
						listener.onSuccess(msg);
					}
					
					@Override
					public boolean onFailure(int type, String msg) {
						listener.onFailure(type, msg);
						return true;
					}
				});
            }
    }
}
