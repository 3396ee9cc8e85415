/*
 * Edits the user's cell phone number. The load, save and store flow matches the other Change
 * screens: the "id" extra selects the user from DemoVCardProvider, and save posts Http_SetUserInfo
 * with the edited text in the fifth slot. On success the number is written into the user, the user
 * is stored through UpdataUser and the screen closes. On failure a toast is shown instead. The
 * clear icon empties the field.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.example.xbcxim_demo.modle.User;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.ui.XBaseActivity;

public class ChangePhoneActivity  extends XBaseActivity implements View.OnClickListener{
	EditText nameEditText;
	ImageView cleanImageView;
	String idString;
	User user;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		idString = getIntent().getStringExtra("id");
		// The user is dereferenced below when the field is filled, so the lookup must find one.
		user =DemoVCardProvider.getInstance().loadUserInfo(idString, false, null);
		
		nameEditText =(EditText) findViewById(R.id.name);
		cleanImageView =(ImageView) findViewById(R.id.clean);
		cleanImageView.setOnClickListener(this);
		
		// The EditText keeps the id "name" here, but it holds the phone number.
		nameEditText.setText(user.getPhone());
		addTextButtonInTitleRight(R.string.save);
	}
	
	@Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = true;
        ba.mTitleTextStringId = R.string.person_cellphone;
        // ChangeTelPhoneActivity uses this same layout, so changing its view ids affects both
        // screens.
        ba.mActivityLayoutId = R.layout.activity_changephone;
    }
	
	public static void lunch(Activity activity,String id){
		Intent intent = new Intent(activity, ChangePhoneActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Empty input stops here with a toast, and no request is sent.
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			mToastManager.show(R.string.toast_inputcelphone);
			return;
		}else{
			// The slot order is picture URL twice, then name, signature, phone and tel, and the
			// edited phone number takes the fifth slot.
			pushEvent(DemoEventCoce.Http_SetUserInfo, user.getPicUrl(),user.getPicUrl(),user.getName(),user.getUsersign(),nameEditText.getText().toString(),user.getTel());
		}
		
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == DemoEventCoce.Http_SetUserInfo){
			if(event.isSuccess()){
				// The local copy is updated only after the server reports success.
				user.setPhone(nameEditText.getText().toString());
				DemoVCardProvider.getInstance().UpdataUser(user);
				finish();
			}
			else{
				
				mToastManager.show(R.string.toast_changephonepaile);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v==cleanImageView){
			nameEditText.getText().clear();
		}
	}
}
