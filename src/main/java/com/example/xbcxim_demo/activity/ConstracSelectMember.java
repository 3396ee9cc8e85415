/*
 * Lets the user pick friends from a list grouped under first-letter headers and narrowed by a
 * search box, then creates a group chat or adds the picks to an existing one. The friend list
 * comes from the IM_GetFriendList event, half a second after creation and again after every search
 * edit. Each load is followed by update(), which rebuilds the sectioned adapter from mContacts.
 * The chosen members live in the inherited mHorizontalAdapter. Ids passed in at launch count as
 * current members: they always show as checked and can't be toggled.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xbcxim_demo.adapter.ConstractSelectAdapter;
import com.example.xbcxim_demo.adapter.SectionBarAdapter;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.health.im.R;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMContact;
import com.garbenor.im.ui.SelectMemeberActivity;
import com.garbenor.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConstracSelectMember extends SelectMemeberActivity implements AdapterView.OnItemClickListener,TextWatcher,ConstractSelectAdapter.CheckSelected{
	protected Collection<IMContact> mContacts;
	protected EditText search;
	protected SectionAdapter mSectionAdapter;
	/**
	 * Maps each section's index to the list position of its header, where every section takes one
	 * header row plus its contacts.
	 */
	protected SparseIntArray mMapSectionToPos = new SparseIntArray();
	protected ListView mListView;
	/**
	 * Ids of current group members; null when launched without extras, which makes confirm create
	 * a new group instead of adding members.
	 */
	protected List<String> ids;
	protected String groupId;
	protected String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the superclass's
		// onCreate runs.
		cancancle = true;
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra("ids"))
			ids = getIntent().getStringArrayListExtra("ids");
		if(getIntent().hasExtra("id"))
			groupId = getIntent().getStringExtra("id");
		if(getIntent().hasExtra("name"))
			name = getIntent().getStringExtra("name");
		
		search = (EditText)findViewById(R.id.search);
		mListView = (ListView)findViewById(R.id.lv);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		search.addTextChangedListener(this);
		mSectionAdapter = new mySectionAdapter();
		
		showXProgressDialog();
		// The friend list is loaded after 500 ms on the main handler while a progress dialog
		// shows; if the event fails mContacts stays null, and filterContacts turns that into an
		// empty list.
		XApplication.getMainHandler().postDelayed(new Runnable() {
			public void run() {
				ConstracSelectMember.this.dismissXProgressDialog();
				Event e = mEventManager.runEvent(EventCode.IM_GetFriendList);
				if(e.isSuccess()){
					mContacts = new ArrayList<IMContact>((Collection<? extends IMContact>)e.getReturnParamAtIndex(0));
				}
				
				update();
			}
		}, 500);
	}
	public static void lunch(Activity activity){
		activity.startActivity(new Intent(activity,ConstracSelectMember.class));
	}
	
	public static void lunch(Activity activity,ArrayList<String> ids,String id,String name){
		Intent intent = new Intent(activity,ConstracSelectMember.class);
		intent.putStringArrayListExtra("ids", ids);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
	
	
	@Override
	protected void onDelectedMember(PicUrlObject object) {
		super.onDelectedMember(object);
		// Builds a contact from the removed chip's id and name; remove() drops the list entry only
		// if IMContact equality matches this new instance.
		IMContact contact = new IMContact(object.getId(),object.getName());
		mListView.setAdapter(null);
		mContacts.remove(contact);
		mListView.setAdapter(mSectionAdapter);
	}
	
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_constractselectmember;
		ba.mTitleTextStringId = R.string.selectmember;
	}

	/**
	 * Null contacts give an empty set; an empty key returns the input collection itself; otherwise
	 * a new list holds the contacts nameFilter accepts.
	 */
	protected Collection<IMContact> filterContacts(Collection<IMContact> contacts,String key){
		if(contacts == null){
			contacts = Collections.emptySet();
		}else{
			if(TextUtils.isEmpty(key) == false){
				Collection<IMContact> filters = new ArrayList<IMContact>();
				for(IMContact contact : contacts){
					if(nameFilter(contact, key)){
						filters.add(contact);
					}
				}
				contacts = filters;
			}
		}

		return contacts;
	}
	
	protected void update(){
		String sKey = search.getText().toString();
		
		// The adapter is detached while its sections are cleared and refilled, and reattached at
		// the end.
		mListView.setAdapter(null);
		mSectionAdapter.clear();
		Collection<IMContact> contacts = filterContacts(mContacts, sKey);
		
		Map<String, List<IMContact>> mMapSameLetter   = new HashMap<String, List<IMContact>>();
		List<String> mListSection = new LinkedList<String>();
		
		for(IMContact user : contacts){
			String s = PinyinUtils.getFirstSpell(user.getName());
			// Contacts with no first spelling or a non-letter first character go under "#".
			if(s.length() == 0)
				s = "#";
			else if(!Character.isLetter(s.charAt(0))){
				s = "#";
			}
			List<IMContact> listUser = mMapSameLetter.get(s);
			if(listUser == null){
				listUser = new LinkedList<IMContact>();
				mMapSameLetter.put(s, listUser);
				
				// Sections are recorded in first-seen order and then sorted; "#" sorts ahead of
				// the ASCII letters.
				mListSection.add(s);
			}
			
			listUser.add(user);
		}
		Collections.sort(mListSection);

		int nPos = 0;
		int nSection = 0;
		for(String key : mListSection){
			SectionBarAdapter sectionadapter = new SectionBarAdapter();
			sectionadapter.setTitleNameString(key);
			mSectionAdapter.addSection(sectionadapter);
			ConstractSelectAdapter constractadapter = new ConstractSelectAdapter();
			constractadapter.setmCheckSelected(this);
			constractadapter.addAll(mMapSameLetter.get(key));
			
			mSectionAdapter.addSection(constractadapter);
			// Example: section A with 3 contacts and B with 2 give A at position 0 and B at
			// position 4.
			mMapSectionToPos.put(nSection, nPos);
			nPos += mMapSameLetter.get(key).size() + 1;
			++nSection;
		}
		
		mListView.setAdapter(mSectionAdapter);
	}
	
	/**
	 * ListView rejects an adapter whose view type count is below 1, so an empty section list still
	 * reports 1.
	 */
	public class mySectionAdapter extends SectionAdapter{

		@Override
		public int getViewTypeCount() {
			int n = super.getViewTypeCount();
			if(n <= 0){
				n = 1;
			}
			return n;
		}
	}

	@Override
	public boolean oncheckselected(IMContact contact) {
		boolean result;
		if(ids != null && ids.contains(contact.getId())){
			result = true;
		}else{
			PicUrlObject object = DemoVCardProvider.getInstance().loadVCard(contact.getId(), false);
			if(object == null){
				object = new PicUrlObject(contact.getId());
			}
			result = mHorizontalAdapter.isSelected(object);
		}
		return result;
	}
	
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit reloads the friend list before filtering; on failure the previous mContacts
		// is kept.
		Event e = mEventManager.runEvent(EventCode.IM_GetFriendList);
		if(e.isSuccess()){
			mContacts = new ArrayList<IMContact>((Collection<? extends IMContact>)e.getReturnParamAtIndex(0));
		}
		update();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object obj = parent.getItemAtPosition(position);
		// Header rows don't return an IMContact and are ignored.
		if(obj == null || obj instanceof IMContact == false)
			return;
		
		IMContact contact = (IMContact)obj;
		if(ids != null && ids.contains(contact.getId())){
			return;
		}
		PicUrlObject object = DemoVCardProvider.getInstance().loadVCard(contact.getId(), false);
		if(object == null){
			object = new PicUrlObject(contact.getId());
		}
		if(mHorizontalAdapter.isSelected(object)){
			mHorizontalAdapter.removeItem(object);
		}else{
			mHorizontalAdapter.addItem(object);
		}
		// Redraws the rows so their check marks are read again through oncheckselected.
		mSectionAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onEnsureClicked() {
		super.onEnsureClicked();
		List<PicUrlObject> datas = mHorizontalAdapter.getAllItem();
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		int count = datas.size();
		// The loop takes every selected item except the last, so one item or fewer does nothing;
		// with items a, b, c the names become ",a,b" and the id list [a, b].
		if(count <= 1) return;
			int i;
			for(i = 0;i < count - 1;i++){
				sb.append("," + datas.get(i).getName());
				list.add(datas.get(i).getId());
			}
			if(ids == null){
				// replaceFirst strips the leading comma, so ",a,b" becomes the group name "a,b".
				Event e = mEventManager.runEvent(EventCode.IM_CreateGroupChat, sb.toString().replaceFirst(",", ""),list);
				if(e.isSuccess()){
					DemoGroupChatActivity.launch(ConstracSelectMember.this, (String)e.getReturnParamAtIndex(0), sb.toString().replaceFirst(",", ""));
					finish();
				}
			}else{
				// Adds the picked ids to the group passed in at launch, then opens that chat
				// titled with the joined names.
				Event e = mEventManager.runEvent(EventCode.IM_AddGroupChatMember, groupId,list);
				if(e.isSuccess()){
					DemoGroupChatActivity.launch(ConstracSelectMember.this, groupId,sb.toString().replaceFirst(",", ""));
					finish();
				}
			}
	}
	
	
	
}
