/*
 * Shows a group chat's info screen. It reads the group id and name from the launching Intent,
 * looks the group up through the event manager and puts its member count in the title. It then
 * routes taps on three text views and one button. Each text-view tap runs the group lookup again
 * and collects member ids into a list, which goes to ChatSelectMember, ConstracSelectMember, or
 * LookMemberActivity under the "data" extra. The button asks for confirmation, quits the group and
 * finishes the screen if quitting succeeds. lunch packs the "id" and "name" extras that onCreate
 * reads.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMContact;
import com.garbenor.im.IMGroup;
import com.garbenor.im.ui.XBaseActivity;

import java.util.ArrayList;
import java.util.Collection;

public class GroupChatInfoActivity extends XBaseActivity implements android.view.View.OnClickListener {
	TextView organize,constract,look;
	Button logout;
	String name, id;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The extras are put by lunch; if they are absent, getStringExtra yields null and that
		// null id goes straight into the IM_GetGroup lookup.
		id= getIntent().getStringExtra("id");
		name=getIntent().getStringExtra("name");
		organize=(TextView) findViewById(R.id.organize);
		constract=(TextView) findViewById(R.id.constract);
		look=(TextView) findViewById(R.id.look);
		logout=(Button) findViewById(R.id.logout);

		organize.setOnClickListener(this);
		constract.setOnClickListener(this);
		look.setOnClickListener(this);
		logout.setOnClickListener(this);
		// The event's outcome is read as soon as runEvent returns; if the lookup fails, the title
		// keeps whatever text the base activity gave it.
		Event event = mEventManager.getInstance().runEvent(
				EventCode.IM_GetGroup, id);
		if (event.isSuccess()) {
			IMGroup myGroup = (IMGroup) event.getReturnParamAtIndex(0);
			 int memsize = myGroup.getMemberCount();  //得到群成员数
			 // set_groupchatinfo is a format string filled with the count, so a group of 5 members
			 // shows that string with 5 in it.
			 mTextViewTitle.setText(getString(R.string.set_groupchatinfo, memsize));  
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_groupchatinfo;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so each branch answers exactly one of the four views
		// wired in onCreate.
		if (organize == v) {
			// The group is fetched again on every tap rather than reused from onCreate, so the ids
			// reflect the membership at tap time.
			Event event = mEventManager.getInstance().runEvent(
					EventCode.IM_GetGroup, id);
			if (event.isSuccess()) {
				IMGroup myGroup = (IMGroup) event.getReturnParamAtIndex(0);
				Collection<IMContact> memList = myGroup.getMembers(); // 得到群成员
				// Only ids are passed on, in getMembers iteration order; members A, B, C become
				// ["A", "B", "C"].
				ArrayList<String> memIds = new ArrayList<String>();
				for (IMContact mem : memList) {
					memIds.add(mem.getId());
				}
				ChatSelectMember.lunch(this, memIds, id, name);
			}
		} else if (constract == v) {
			Event event = mEventManager.getInstance().runEvent(
					EventCode.IM_GetGroup, id);
			if (event.isSuccess()) {
				IMGroup myGroup = (IMGroup) event.getReturnParamAtIndex(0);
				Collection<IMContact> memList = myGroup.getMembers(); // 得到群成员
				ArrayList<String> memIds = new ArrayList<String>();
				for (IMContact mem : memList) {
					memIds.add(mem.getId());
				}
				ConstracSelectMember.lunch(this, memIds, id, name);
			}
		} else if (look == v) {
			Event event = mEventManager.getInstance().runEvent(
					EventCode.IM_GetGroup, id);
			if (event.isSuccess()) {
				IMGroup myGroup = (IMGroup) event.getReturnParamAtIndex(0);
				Collection<IMContact> memList = myGroup.getMembers(); // 得到群成员
				ArrayList<String> memIds = new ArrayList<String>();
				for (IMContact mem : memList) {
					memIds.add(mem.getId());
				}
				// LookMemberActivity reads this list back under the same "data" key.
				Intent intent=new Intent(this,LookMemberActivity.class);
				intent.putStringArrayListExtra("data", memIds);
				startActivity(intent);
			}
		} else if (logout == v) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Only the positive button quits; any other button leaves the group and the
					// screen as they are.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Event event = mEventManager.getInstance().runEvent(
								EventCode.IM_QuitGroupChat, id);
						// If quitting fails the screen stays open and nothing is shown to the user
						// here.
						if (event.isSuccess()) {
							finish();
						}
					}
				}
			};
			showYesNoDialog(android.R.string.ok,R.string.toast_tipdeleteexit, listener);
		}
	}

	/**
	 * Callers should start this screen through here, so that onCreate finds both the "id" and the
	 * "name" extras.
	 */
	public static void lunch(Activity activity, String id, String name) {
		Intent intent = new Intent(activity, GroupChatInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
}
