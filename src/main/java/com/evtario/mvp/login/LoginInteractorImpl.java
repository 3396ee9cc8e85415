/*
 * Checks login input on the device and sends the login request only when every check passes, then
 * relays the result to an OnLoginFinishedListener. The checks run in a fixed order: empty
 * username, then username format, then empty password. Each failure shows a toast and calls one
 * error callback. The network result is passed on to the listener's onSuccess or onFailure.
 */
package com.evtario.mvp.login;

import android.content.Context;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

public class LoginInteractorImpl implements LoginInteractor{

    /**
     * Created once in the constructor and reused for every login call on this instance.
     */
    private EvtarioHttpRequestUtil mRequest;
    private Context mContext;
    
    public LoginInteractorImpl(Context context){
    	mContext=context;
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void login(String username, String password,String authCode,final OnLoginFinishedListener listener) {
        	boolean error = false;
            if(TextUtils.isEmpty(username)){
            	ToastUtil.getInstance(mContext).promptEmptyAccount();
            	listener.onUsernameError();
            	error=true;
            }else{
            // A non-empty username that fails the mobile check, such as "abc", gets the
            // invalid-account toast and onUsernameError.
            if(!RegexUtil.checkMobile(username)){
            	ToastUtil.getInstance(mContext).promptInvalidAccount();
            	listener.onUsernameError();
            	error=true;
            }
            }
            // The !error guard skips the password check after a username error, so a call fires at
            // most one error callback.
            if(!error && TextUtils.isEmpty(password)){
            	ToastUtil.getInstance(mContext).promptEmptyPassword();
            	listener.onPasswordError();
            	error=true;
            }
            if(!error){
            	// The request takes the username, the password and the uid stored at call time;
            	// authCode plays no part in it.
            	mRequest.doLogin(username, password, AppSharedPreferencesHelper.getCurrentUid(), new HttpRequestListener() {				
					@Override
					public void onSuccess(String msg) {
						listener.onSuccess(msg);					
					}
					
					@Override
					public boolean onFailure(int type, String msg) {
						// Only msg reaches the listener; the failure type is dropped at this
						// point.
						listener.onFailure(msg);
						return true;
					}
				});
            	
            }
    }
}
