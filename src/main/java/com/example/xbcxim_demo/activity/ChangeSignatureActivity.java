/*
 * Edits the user's signature text. onCreate loads the user for the "id" extra from
 * DemoVCardProvider and shows the current signature. Save posts Http_SetUserInfo with the edited
 * text in the fourth slot. eventRunEnd stores the new signature through UpdataUser and closes on
 * success, or shows a toast on failure. Unlike the sibling screens, there is no clear icon and no
 * click listener.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.example.xbcxim_demo.modle.User;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.ui.XBaseActivity;

public class ChangeSignatureActivity extends XBaseActivity {
	EditText nameEditText;
	String idString;
	User user;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		idString = getIntent().getStringExtra("id");
		// The user must exist for this id, because getUsersign is called on it below.
		user =DemoVCardProvider.getInstance().loadUserInfo(idString, false, null);
		
		nameEditText =(EditText) findViewById(R.id.name);
		
		nameEditText.setText(user.getUsersign());
		addTextButtonInTitleRight(R.string.save);
	}
	
	@Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = true;
        ba.mTitleTextStringId = R.string.set_signature;
        ba.mActivityLayoutId = R.layout.activity_signature;
    }
	
	public static void lunch(Activity activity,String id){
		Intent intent = new Intent(activity, ChangeSignatureActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// An empty signature is rejected, so a signature can't be cleared through this screen.
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			mToastManager.show(R.string.toast_inputsignatrue);
			return;
		}else{
			// The slot order is picture URL twice, then name, signature, phone and tel, and the
			// edited text replaces only the signature.
			pushEvent(DemoEventCoce.Http_SetUserInfo, user.getPicUrl(),user.getPicUrl(),user.getName(),nameEditText.getText().toString(),user.getPhone(),user.getTel());
		}
		
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == DemoEventCoce.Http_SetUserInfo){
			if(event.isSuccess()){
				// The change is written locally only after the event reports success.
				user.setUsersign(nameEditText.getText().toString());
				DemoVCardProvider.getInstance().UpdataUser(user);
				finish();
			}
			else{
				
				mToastManager.show(R.string.toast_changesignaturefaile);
			}
		}
		
	}
	
}
