package com.evtario.statistics;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.seldafen.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Root of the app's screens: reports each page's resume and pause to the statistics agent, and
 * offers the network check and the short toast every screen uses.
 */
public abstract class BaseUmengActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Reported after super.onResume, and paused after super.onPause below. A subclass that
		// overrides either method must call super, or the agent gets an unpaired call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected boolean isNetworkAvailable() {
		return Utils.isNetworkAvailable(this);
	}

	protected void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showMsg(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
