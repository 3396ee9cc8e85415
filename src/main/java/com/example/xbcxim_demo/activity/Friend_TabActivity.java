/*
 * Shows a list of groups and contacts with an alphabetical index bar, and opens a chat for the
 * tapped entry. Both lists load 500 ms after creation. After that, change events replace them, and
 * each text change in the search box rebuilds the list through update. update places all groups
 * under one header first, then contacts grouped by the first spelling letter of their name, with
 * sections sorted. mMapSectionToPos maps each index-bar section to the list row of its header, so
 * a tap on the index bar jumps to that row.
 */
package com.example.xbcxim_demo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.adapter.ConstractAdapter_G;
import com.example.xbcxim_demo.adapter.ConstractAdapter_M;
import com.example.xbcxim_demo.adapter.SectionBarAdapter;
import com.health.im.R;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMContact;
import com.garbenor.im.IMGroup;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.PinyinUtils;
import com.garbenor.view.SectionIndexerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Friend_TabActivity extends XBaseActivity implements AdapterView.OnItemClickListener, SectionIndexerView.OnSectionListener, TextWatcher {

	protected SectionIndexerView mSectionIndexerView;

	/**
	 * Maps an index-bar section index to the list position of that section's header row; update
	 * rebuilds it.
	 */
	protected SparseIntArray mMapSectionToPos = new SparseIntArray();

	protected EditText				search;
	
	/**
	 * Stays null until the first load; update treats a null list as empty.
	 */
	protected Collection<IMContact>	mContacts;
	protected Collection<IMGroup>	mGroups;

	
	protected ListView 			mListView;
	protected SectionAdapter 	mSectionAdapter;
	
	protected TextView			mTextViewLetter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		search = (EditText) findViewById(R.id.search);
		
		mListView = (ListView) findViewById(R.id.lv);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		
		mSectionIndexerView 	= (SectionIndexerView) findViewById(R.id.si);
		mSectionIndexerView.setOnSectionListener(this);
		
		mTextViewLetter = (TextView) findViewById(R.id.tvLetter);
		mSectionIndexerView.setTextViewPrompt(mTextViewLetter);
		
		mSectionAdapter = new MySectionAdapter();
		
		search.addTextChangedListener(this);
		
		showXProgressDialog();
		// The change listeners are registered only after the first update, so change events always
		// rebuild a list that is already loaded.
		XApplication.getMainHandler().postDelayed(new Runnable() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				dismissXProgressDialog();
				Event e1 = mEventManager.runEvent(EventCode.IM_GetFriendList);
				Event e2 = mEventManager.runEvent(EventCode.IM_GetGroupChatList);
				// If an event fails, the previous value is kept, which is null on first load.
				if(e1.isSuccess()){
					mContacts = (Collection<IMContact>) e1.getReturnParamAtIndex(0);
				}
				if(e2.isSuccess()){
					mGroups = (Collection<IMGroup>) e2.getReturnParamAtIndex(0);
				}
				update();
				addAndManageEventListener(EventCode.IM_FriendListChanged);
				addAndManageEventListener(EventCode.IM_GroupChatListChanged);
			}
		}, 500);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		update();
	}
	
	protected void update(){
		// Each call rebuilds the whole list. The adapter is detached while its sections are
		// replaced.
		mMapSectionToPos.clear();
		
		String key = search.getText().toString();
		
		mListView.setAdapter(null);
		mSectionAdapter.clear();
		
		Collection<IMContact> contacts = filterContacts(mContacts, key);
		
		// Groups are not filtered by the search text.
		if(mGroups != null && mGroups.size() > 0){
			SectionBarAdapter sectionBar = new SectionBarAdapter();
			sectionBar.setTitleNameString(getString(R.string.group));
			mSectionAdapter.addSection(sectionBar);
			
			ConstractAdapter_G groupAdapter = new ConstractAdapter_G();
			groupAdapter.replaceAll(mGroups);
			mSectionAdapter.addSection(groupAdapter);
		}
		
		HashMap<String, List<IMContact>> map = new HashMap<String, List<IMContact>>();
		List<String> sections = new LinkedList<String>();
		for(IMContact user : contacts){
			String firstSpell = PinyinUtils.getFirstSpell(user.getName());
			// A contact whose first spelling is empty, or does not start with a letter, goes under
			// "#". Within a section, contacts keep their iteration order.
			if(firstSpell.length() == 0){
				firstSpell = "#";
			}else if(!Character.isLetter(firstSpell.charAt(0))){
				firstSpell = "#";
			}
			
			List<IMContact> us = map.get(firstSpell);
			if(us == null){
				us = new LinkedList<IMContact>();
				map.put(firstSpell, us);
				sections.add(firstSpell);
			}
			us.add(user);
		}
		
		// Sorting uses string order, so "#" (0x23) comes before any letter section.
		Collections.sort(sections);
		
		// Worked example: with 3 groups, the first contact header is at 4 (group header plus 3
		// rows). If section A has 2 contacts, section B's header is at 4 + 3 = 7.
		int start = 0;
		
		if(mGroups != null && mGroups.size() > 0){
			start += mGroups.size() + 1;
		}
		int index = 0;
		for(String section : sections){
			SectionBarAdapter sectionBar = new SectionBarAdapter();
			sectionBar.setTitleNameString(section);
			mSectionAdapter.addSection(sectionBar);
			
			ConstractAdapter_M adapter = new ConstractAdapter_M();
			adapter.addAll(map.get(section));
			mSectionAdapter.addSection(adapter);
			mMapSectionToPos.put(index, start);
			start += map.get(section).size() + 1;
			index ++;
		}
		// The index bar gets the same sorted list, so its section indices match the keys in
		// mMapSectionToPos.
		mSectionIndexerView.setSections(sections);
		mListView.setAdapter(mSectionAdapter);
	}
	

	
	@SuppressWarnings("unchecked")
	protected Collection<IMContact> filterContacts(Collection<IMContact> contacts,String key){
		// A null collection yields an empty set. An empty key returns the input unfiltered.
		// Otherwise the result keeps the contacts that nameFilter accepts.
		if(contacts == null){
			contacts = Collections.emptySet();
		}else if(!TextUtils.isEmpty(key)){
			Collection<IMContact> filters = new ArrayList<IMContact>();
			for(IMContact contact : contacts){
				if(nameFilter(contact, key)){
					filters.add(contact);
				}
			}
			contacts = filters;
		}
		return contacts;
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_friend_tab;
		ba.mTitleTextStringId = R.string.friend;
	}
	
	@Override
	public void onSectionSelected(SectionIndexerView arg0, int arg1) {
		// SparseIntArray.get returns 0 for an unmapped index, so such a selection scrolls to the
		// top.
		mListView.setSelection(mMapSectionToPos.get(arg1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A contact opens chat type 1 and a group opens chat type 2. Any other item is ignored.
		Object item = parent.getItemAtPosition(position);
		if(item != null){
			if(item instanceof IMContact){
				IMContact contact = (IMContact) item;
				ActivityType.launchChatActivity(this, 1, contact.getId(), contact.getName());
			}else if(item instanceof IMGroup){
				IMGroup contact = (IMGroup) item;
				ActivityType.launchChatActivity(this, 2, contact.getId(), contact.getName());
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		int code = event.getEventCode();
		if(code == EventCode.IM_FriendListChanged){
			// The event's list replaces the current one, and the list is rebuilt with the current
			// search text.
			mContacts = (Collection<IMContact>) event.getParamAtIndex(0);
			update();
		}else if(code == EventCode.IM_GroupChatListChanged){
			mGroups = (Collection<IMGroup>) event.getParamAtIndex(0);
			update();
		}
	}
	class MySectionAdapter extends SectionAdapter {

		@Override
		public int getViewTypeCount() {
			// Reports at least one view type, because ListView rejects an adapter with fewer. This
			// matters when update sets an adapter with no sections.
			return super.getViewTypeCount() <= 0 ? 1 : super.getViewTypeCount();
		}
	}
}
