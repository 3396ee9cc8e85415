/*
 * Menu screen whose two entries open member pickers: the organize row opens ChatSelectMember and
 * the constract row opens ConstracSelectMember. onCreate binds both text views from the
 * activity_chatinfo layout and routes their clicks to onClick, which compares the clicked view by
 * identity.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;

public class ChatInfoActivity extends XBaseActivity implements View.OnClickListener{
	TextView organize;
	TextView constract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		organize =(TextView) findViewById(R.id.organize);
		constract =(TextView) findViewById(R.id.constract);
		organize.setOnClickListener(this);
		constract.setOnClickListener(this);
	}
	
	 @Override
	    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
	        super.onInitAttribute(ba);
	        ba.mAddBackButton = true;
	        ba.mTitleTextStringId = R.string.set_chatinfo;
	        ba.mActivityLayoutId = R.layout.activity_chatinfo;
	    }
	 
	 public static void lunch(Activity activity,String id){

			// Starts this screen with no extras attached.
			Intent intent = new Intent(activity, ChatInfoActivity.class);
			activity.startActivity(intent);
		}

	
	@Override
	public void onClick(View v) {
		if(organize == v){
			ChatSelectMember.lunch(this);
		}else if(constract == v){
			ConstracSelectMember.lunch(this);
		}
		
	}

}
