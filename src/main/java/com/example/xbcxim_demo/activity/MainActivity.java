/*
 * Hosts the tabbed home screen. It starts IM login, builds four tabs that each host their own
 * activity with the launching Intent's extras copied in, and keeps an unread-count badge current.
 * It listens to AndroidEventManager for two events: LoginActivityLaunched, which finishes it, and
 * UnreadMessageCountChanged, which refreshes the badge from RecentChatManager; both listeners are
 * removed in onDestroy. The badge view sits in a static field so that the static
 * setrecentchatunreadnumber can update it.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoApplication;
import com.health.im.R;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.im.RecentChatManager;

public class MainActivity extends TabActivity implements EventManager.OnEventListener {
	/**
	 * Assigned in onCreate; setrecentchatunreadnumber dereferences it, so that method must not be
	 * called before onCreate has run.
	 */
	private static TextView unreadView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication.loginIM();
		setContentView(R.layout.activity_main);
		unreadView1 = (TextView) findViewById(R.id.chat_unreadnum1);
		// message
		addTab(Message_TabActivity.class, R.string.message, R.drawable.tab_message_pic);

		// friend
		addTab(Friend_TabActivity.class, R.string.friend, R.drawable.tab_friend_pic);

		// constract
		addTab(Constract_TabActivity.class, R.string.constract,
				R.drawable.tab_constract_pic);

		// set
		addTab(Set_TabActivity.class, R.string.set, R.drawable.tab_set_pic);
		
		AndroidEventManager.getInstance().addEventListener(
				EventCode.LoginActivityLaunched, this, false);
		AndroidEventManager.getInstance().addEventListener(
				EventCode.UnreadMessageCountChanged, this, false);
		// Seeds the badge with the current total, so it is correct before any
		// UnreadMessageCountChanged event arrives.
		setrecentchatunreadnumber(RecentChatManager.getInstance().getUnreadMessageTotalCount());
	}
	public static void setrecentchatunreadnumber(int unreadnum) {
		// Zero hides the badge (INVISIBLE keeps its layout space). Counts up to 99 show the
		// number, so 42 shows "42"; 100 or more shows "99+".
		if (unreadnum == 0) {
			unreadView1.setVisibility(View.INVISIBLE);
		} else {
			unreadView1.setVisibility(View.VISIBLE);
			if (unreadnum <= 99) {
				unreadView1.setText(unreadnum + "");
			} else {
				unreadView1.setText("99+");
			}
		}
	}
	

	@Override
	public void eventRunEnd(Event event) {
		if (event.getEventCode() == EventCode.LoginActivityLaunched) {
			// When a login screen has been launched, the home screen closes itself.
			finish();
		}else if(event.getEventCode() == EventCode.UnreadMessageCountChanged){
			setrecentchatunreadnumber(RecentChatManager.getInstance().getUnreadMessageTotalCount());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls match the two addEventListener calls in onCreate, so the destroyed activity
		// stops receiving these events.
		AndroidEventManager.getInstance().removeEventListener(
				EventCode.LoginActivityLaunched, this);
		AndroidEventManager.getInstance().removeEventListener(
				EventCode.UnreadMessageCountChanged, this);
	}

	protected void addTab(Class<?> cls, int stringId, int drawableId) {
		final TabHost tabHost = getTabHost();
		// The tab tag is the hosted class's name, which is unique as long as each class is added
		// once.
		final TabHost.TabSpec tabSpec = tabHost.newTabSpec(cls.getName());
		final TextView tv = (TextView) LayoutInflater.from(this).inflate(
				R.layout.textview_tab, null);
		tv.setText(stringId);
		// Puts the icon above the label text.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		Intent intent = new Intent(this, cls);
		Intent originIntent = getIntent();
		// Copies the extras so each tab's activity sees what MainActivity was launched with; with
		// no Intent or no extras, the tab gets a plain Intent.
		Bundle originBundle = originIntent == null ? null : originIntent
				.getExtras();
		if (originBundle != null) {
			intent.putExtras(originBundle);
		}
		tabSpec.setIndicator(tv).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}
}
