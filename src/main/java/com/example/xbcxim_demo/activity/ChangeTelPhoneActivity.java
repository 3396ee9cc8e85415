/*
 * Edits the user's telephone (tel) number. It reuses the activity_changephone layout but shows a
 * different title and field. onCreate loads the user for the "id" extra and fills the field with
 * getTel. Save posts Http_SetUserInfo with the edited number in the sixth slot. On success
 * eventRunEnd stores the number through UpdataUser and closes; on failure it shows a toast. The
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

public class ChangeTelPhoneActivity  extends XBaseActivity implements View.OnClickListener{
	EditText nameEditText;
	ImageView cleanImageView;
	String idString;
	User user;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		idString = getIntent().getStringExtra("id");
		// The lookup must return a user, because getTel is called on it right after the views are
		// bound.
		user =DemoVCardProvider.getInstance().loadUserInfo(idString, false, null);
		
		nameEditText =(EditText) findViewById(R.id.name);
		cleanImageView =(ImageView) findViewById(R.id.clean);
		cleanImageView.setOnClickListener(this);
		
		nameEditText.setText(user.getTel());
		addTextButtonInTitleRight(R.string.save);
	}
	
	@Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = true;
        ba.mTitleTextStringId = R.string.person_telephone;
        // This layout is shared with ChangePhoneActivity, and the R.id.name and R.id.clean lookups
        // depend on it.
        ba.mActivityLayoutId = R.layout.activity_changephone;
    }
	
	public static void lunch(Activity activity,String id){
		Intent intent = new Intent(activity, ChangeTelPhoneActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Empty text shows a prompt toast and returns before any request is posted.
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			mToastManager.show(R.string.toast_inputtelphone);
			return;
		}else{
			// The slot order is picture URL twice, then name, signature, phone and tel, so the
			// edited value goes last.
			pushEvent(DemoEventCoce.Http_SetUserInfo, user.getPicUrl(),user.getPicUrl(), user.getName(),user.getUsersign(),user.getPhone(),nameEditText.getText().toString());
		}
		
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == DemoEventCoce.Http_SetUserInfo){
			if(event.isSuccess()){
				// The new tel is saved into the user and stored only when the server call
				// succeeded.
				user.setTel(nameEditText.getText().toString());
				DemoVCardProvider.getInstance().UpdataUser(user);
				finish();
			}
			else{
				mToastManager.show(R.string.toast_changetelphonepaile);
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
