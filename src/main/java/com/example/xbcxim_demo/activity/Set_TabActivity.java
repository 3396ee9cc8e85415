/*
 * Shows the local user's profile on a settings tab and turns taps into edit screens, avatar
 * upload, logout and message clearing. onResume asks DemoVCardProvider for the user. If that
 * returns null, the progress dialog stays up until LoadUserInfoOverCallBack asks again and fills
 * the views through update. An avatar change runs as a chain: onPictureChoosed pushes
 * HTTP_PostFile. Its result in eventRunEnd pushes Http_SetUserInfo, and that result stores the new
 * picture URL in the user and the provider.
 */
package com.example.xbcxim_demo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoApplication;
import com.example.xbcxim_demo.app.DemoEventCoce;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.example.xbcxim_demo.modle.User;
import com.health.im.R;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.view.RoundAngleImageView;

public class Set_TabActivity extends XBaseActivity implements View.OnClickListener, DemoVCardProvider.OnLoadUserInfoOverLinstener{
    private RoundAngleImageView head; 
    private TextView name;
    private TextView signature;
    
    private TextView cellphone;
    private TextView tellphone;
    private TextView email;

    private View prive;
    private View clean;
    private Button logout;

	/**
	 * Null until a load returns a User; onClick ignores taps on the profile fields while it is
	 * null.
	 */
	User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        head = (RoundAngleImageView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        signature = (TextView) findViewById(R.id.signature);
        cellphone = (TextView) findViewById(R.id.cellphone);
        tellphone = (TextView) findViewById(R.id.tellphone);
        email = (TextView) findViewById(R.id.email);
        prive 	= findViewById(R.id.prive);
        clean 	= findViewById(R.id.clean);
        logout 	= (Button)findViewById(R.id.logout);
        
        head.setRoundSize(4);
        
        head.setOnClickListener(this);
        name.setOnClickListener(this);
        signature.setOnClickListener(this);
        cellphone.setOnClickListener(this);
        tellphone.setOnClickListener(this);
        email.setOnClickListener(this);
        prive.setOnClickListener(this);
        clean.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	showXProgressDialog();
		// The first load, with user still null, passes true to loadUserInfo, and later resumes
		// pass false; DemoVCardProvider decides what the flag means.
		if(user == null){
			user = DemoVCardProvider.getInstance()
	                .loadUserInfo(IMKernel.getLocalUser(), true, this);
		}
		else{
			user = DemoVCardProvider.getInstance()
	                .loadUserInfo(IMKernel.getLocalUser(), false, this);
		}
        // A non-null result is shown at once; otherwise the dialog is only dismissed by
        // LoadUserInfoOverCallBack.
        if(user != null){
        	dismissXProgressDialog();
        	update(user);
        }
    }
    
    protected void update(User user) {
      
       	// pro_default_160 is the fallback drawable when the picture URL gives no image.
       	XApplication.setBitmapEx(head, user.getPicUrl(), R.drawable.pro_default_160);
      
    	name.setText(user.getName());
    	cellphone.setText(user.getPhone());
    	tellphone.setText(user.getTel());
		email.setText(user.getEmail());
		signature.setText(user.getUsersign());
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mActivityLayoutId = R.layout.activity_set_tab;
        ba.mTitleTextStringId = R.string.set;
    }

    
	@Override
	public void LoadUserInfoOverCallBack(String userid) {
		dismissXProgressDialog();
		user = DemoVCardProvider.getInstance()
	                   .loadUserInfo(userid, false, this);
		if(user != null){
			update(user);
		}
	}

	@Override
	public void onClick(View v) {
	// head, name, signature, tellphone and cellphone need the user, so taps on them are ignored
	// until the user has loaded. email has a listener but no branch here.
	if(user == null && (head == v || name == v || signature == v || tellphone == v || cellphone == v)){
		return;
	}
	if(head == v) {
			// The chosen picture comes back through onPictureChoosed.
			choosePhoto(true);
		}
		else
		if(name == v){
			ChangeNameActivity.lunch(this, user.getId());
		}
		else
		if(prive == v){
			PrivateSetActivity.lunch(this);
		}
		else
		if(logout == v){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						// Login info is cleared and the IM session logged out before the
						// LoginActivityLaunched event runs and the login screen starts; this tab
						// then finishes itself.
						mDestroyWhenLoginActivityLaunch = false;
						DemoApplication.cleanIMloginInfo();
				    	DemoApplication.logoutIM();
						AndroidEventManager.getInstance().runEvent(EventCode.LoginActivityLaunched);
						LoginActivity.lunch(Set_TabActivity.this);
		   				finish();	
					}	
				}
				
			};
			showYesNoDialog(android.R.string.ok, R.string.toast_tiplogoutexit, listener);
		}
		else
		if(clean == v){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which==DialogInterface.BUTTON_POSITIVE){
						// DB_DeleteMessage runs through the event manager, then the cleaned toast
						// is shown.
						mEventManager.runEvent(EventCode.DB_DeleteMessage);
						mToastManager.show(R.string.toast_hasclean);
					}
				}
			};
			showYesNoDialog(android.R.string.ok, R.string.toast_tipcleanall, listener);
		}
		else
		if(tellphone == v) {
			ChangeTelPhoneActivity.lunch(this, user.getId());
		}
		else
		if(cellphone == v) {
			ChangePhoneActivity.lunch(this, user.getId());
		}
		else
		if(signature == v) {
			ChangeSignatureActivity.lunch(this, user.getId());
		}
	}
	
	 @Override
	    protected void onPictureChoosed(String filePath,String displayName) {
	    	super.onPictureChoosed(filePath,displayName);
	    	// Pushes the upload with 1 and filePath as its parameters; the result arrives in
	    	// eventRunEnd.
	    	pushEvent(DemoEventCoce.HTTP_PostFile, 1,filePath);
	    }

	    @Override
	    public void eventRunEnd(Event event) {
	    	super.eventRunEnd(event);
	    	if(event.getEventCode() == DemoEventCoce.HTTP_PostFile) {
	    		if(event.isSuccess()) {
	    			// Return values 0 and 1 of the upload become the first two parameters of
	    			// Http_SetUserInfo, followed by the user's current name, an empty string and
	    			// the phone.
	    			pushEvent(DemoEventCoce.Http_SetUserInfo,event.getReturnParamAtIndex(0),event.getReturnParamAtIndex(1),user.getName(),"",user.getPhone());
	    		}else {
	    			mToastManager.show(R.string.toast_headuploadfaile);
	    		}
	    	}else if (event.getEventCode() == DemoEventCoce.Http_SetUserInfo) {
	    		if(event.isSuccess()) {
	    			// Parameter 0 here is upload return value 0. It is kept as the new picture
	    			// URL, written back through the provider and shown in the avatar.
	    			user.setPicUrl((String)event.getParamAtIndex(0));
	    			DemoVCardProvider.getInstance().UpdataUser(user);
	    			DemoApplication.setBitmapEx(head, user.getPicUrl(), R.drawable.pro_default_160);
	    		}else {
	    			mToastManager.show(R.string.toast_headuploadfaile);
	    		}
	    	}
	    }
}
