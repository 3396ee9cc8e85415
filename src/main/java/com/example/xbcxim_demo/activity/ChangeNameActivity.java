/*
 * Edits the user's display name. onCreate loads the user for the "id" extra from DemoVCardProvider
 * and fills the field with that user's name. The title-bar save button posts an Http_SetUserInfo
 * event that carries every current user field, with the edited name in the third slot. When that
 * event finishes, eventRunEnd either writes the name into the user, stores it through UpdataUser
 * and closes, or shows a failure toast. The clear icon empties the field.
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

public class ChangeNameActivity extends XBaseActivity implements View.OnClickListener {
	EditText nameEditText;
	ImageView cleanImageView;
	String idString;
	User user;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		idString = getIntent().getStringExtra("id");
		// The user is dereferenced right below, so this lookup must return a user for the id.
		user =DemoVCardProvider.getInstance().loadUserInfo(idString, false, null);
		
		nameEditText =(EditText) findViewById(R.id.name);
		cleanImageView =(ImageView) findViewById(R.id.clean);
		cleanImageView.setOnClickListener(this);
		
		nameEditText.setText(user.getName());
		addTextButtonInTitleRight(R.string.save);
	}
	
	@Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = true;
        ba.mTitleTextStringId = R.string.set_name;
        ba.mActivityLayoutId = R.layout.activity_changename;
    }
	
	public static void lunch(Activity activity,String id){
		Intent intent = new Intent(activity, ChangeNameActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// TextUtils.isEmpty only checks length, so whitespace-only text still gets sent.
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			mToastManager.show(R.string.toast_inputname);
			return;
		}else{
			
			// The picture URL fills both of the first two slots, and only the name slot takes the
			// edited text.
			pushEvent(DemoEventCoce.Http_SetUserInfo, user.getPicUrl(),user.getPicUrl(),nameEditText.getText().toString(),user.getUsersign(),user.getPhone(),user.getTel());
			
		}
		
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == DemoEventCoce.Http_SetUserInfo){
			if(event.isSuccess()){
				// The field is read again when the request completes, and that text is what gets
				// stored locally.
				user.setName(nameEditText.getText().toString());
				DemoVCardProvider.getInstance().UpdataUser(user);
				finish();
			}
			else{
				
				mToastManager.show(R.string.toast_changenamefaile);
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
