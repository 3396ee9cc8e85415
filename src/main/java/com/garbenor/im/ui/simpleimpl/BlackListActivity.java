/*
 * Shows a list of user id strings and keeps it current. On create, the list view is found by
 * resource name and given an adapter, which is filled from the first return parameter of a
 * synchronous privacy-list event. The activity then subscribes to the list-changed event, and
 * eventRunEnd replaces the adapter contents with each new collection. Taps on string items go to
 * an overridable hook that does nothing here.
 */
package com.garbenor.im.ui.simpleimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.FindIDUtils;

import java.util.Collection;

public class BlackListActivity extends XBaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView mListView;
	private BlackListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must contain a view whose id resource is named "lv", looked up by name at
		// runtime.
		mListView = (ListView) findViewById(FindIDUtils.getIdResIDByName(this, "lv"));
		mAdapter = new BlackListAdapter(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		Event event = mEventManager.runEvent(EventCode.IM_GetPrivacyList);
		
		@SuppressWarnings("unchecked")
		Collection<String> collection = (Collection<String>)event.getReturnParamAtIndex(0);
		mAdapter.replaceAll(collection);
		
		addAndManageEventListener(EventCode.IM_PrivacyListChanged);
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = FindIDUtils.getStringResIDByName(this, "blacklist_title");
		ba.mAddBackButton = true;
	}
	
	public static void launch(Activity activity){
		Intent intent = new Intent(activity,BlackListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		int nCode = event.getEventCode();
		// Here the new collection comes from an ordinary parameter, not a return parameter as in
		// onCreate.
		if(nCode == EventCode.IM_PrivacyListChanged){
			@SuppressWarnings("unchecked")
			Collection<String> col = (Collection<String>)event.getParamAtIndex(0);
			mAdapter.replaceAll(col);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof String) {
			String strIMUser = (String) object;
			onItemClick(strIMUser);
		}
	}
	
	/**
	 * Subclasses override this to react to a tapped user id.
	 */
	protected void onItemClick(String userId){}

}
