/*
 * Opens the black list from the settings tab. onInitAttribute gives the layout, title and back
 * button, and onCreate looks up the blacklist row in that layout and routes its clicks to onClick.
 * The row is looked up only after super.onCreate, because findViewById finds nothing until a
 * layout is in place.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.im.ui.simpleimpl.BlackListActivity;

/**
 * Privacy settings of the settings tab: the entry to the black list.
 */
public class PrivateSetActivity extends XBaseActivity implements View.OnClickListener {

	View blacklist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		blacklist = findViewById(R.id.blacklist);
		blacklist.setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_privateset;
		ba.mTitleTextStringId = R.string.private_set;
	}

	@Override
	public void onClick(View v) {
		// Compares by identity, since blacklist is the only view given this listener.
		if (blacklist == v) {
			BlackListActivity.launch(this);
		}
	}

	/**
	 * The caller is not finished, so back returns to it.
	 */
	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, PrivateSetActivity.class));
	}
}
