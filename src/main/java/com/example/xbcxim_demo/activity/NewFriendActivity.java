package com.example.xbcxim_demo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.VCardProvider;
import com.garbenor.im.ui.XBaseActivity;

import java.util.List;

/**
 * New friends (ActivityType 4): the users who asked to become friends and are not answered yet.
 * Accept confirms a request on the spot; tapping a row opens the user's details to decide there.
 */
public class NewFriendActivity extends XBaseActivity implements AdapterView.OnItemClickListener {

	private NewFriendAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = (ListView) findViewById(R.id.lv);
		mAdapter = new NewFriendAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each return, since the details screen may have answered a request.
		update();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_lookmember;
		ba.mTitleTextStringId = R.string.new_friend;
	}

	/**
	 * Return param 0 is taken as a List<String> of the requesting user ids. runEvent runs on this
	 * thread, so the list is ready when it returns.
	 */
	@SuppressWarnings("unchecked")
	protected void update() {
		Event event = mEventManager.runEvent(DemoEventCoce.IM_GetFriendVerify);
		mAdapter.replaceAll((List<String>) event.getReturnParamAtIndex(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows hold user ids. The details screen answers the request, and onResume reloads the
		// list on return.
		UserDetailActivity.lunchForVerify(this, (String) parent.getItemAtPosition(position));
	}

	/**
	 * Does what UserDetailActivity does for a pending request: confirm, ask back so the friendship
	 * goes both ways, and mark the request handled.
	 */
	protected void accept(String userId) {
		// The confirm runs on this thread. When it fails, nothing else happens and the row stays.
		Event event = mEventManager.runEvent(EventCode.IM_AddFriendConfirm, userId);
		if (event.isSuccess()) {
			// Pushed to a worker thread. Only its failure comes back, through eventRunEnd.
			pushEvent(EventCode.IM_AddFriendApply, userId, VCardProvider.getInstance().loadUserName(userId));
			mEventManager.runEvent(DemoEventCoce.IM_HandleFriendVerify, userId);
			mToastManager.show(R.string.toast_confirmsuccess);
			update();
		}
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		// Only a failed apply-back is handled here; a success needs nothing more.
		if (event.getEventCode() == EventCode.IM_AddFriendApply && !event.isSuccess()) {
			handleAddFriendApplyEvent(event, this);
		}
	}

	private class NewFriendAdapter extends SetBaseAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newfriend, null);
			}
			// Final so the click listener keeps this row's id. The listener is set again on every
			// bind, so a reused row never accepts the user it showed before.
			final String userId = (String) getItem(position);
			ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			VCardProvider.getInstance().setAvatar(ivAvatar, userId, false);
			VCardProvider.getInstance().setName(tvName, userId, userId, false);
			convertView.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					accept(userId);
				}
			});
			return convertView;
		}
	}
}
