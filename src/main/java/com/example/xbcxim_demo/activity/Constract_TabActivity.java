/*
 * Shows the organization tree as a contacts tab. The root level loads on create and on each tap of
 * the refresh title button, and child nodes load when the superclass requests them for a node.
 * Results whose request carried no node id replace the root adapter, while others are appended.
 * Tapping a user with an id opens that user's details.
 */
package com.example.xbcxim_demo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.health.im.R;
import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.garbenor.core.Event;
import com.garbenor.im.ui.OrganizeListActivity;

import java.util.List;

public class Constract_TabActivity extends OrganizeListActivity implements TextWatcher{
	
	protected EditText search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextButtonInTitleRight(R.string.toast_refresh);
		search = (EditText)findViewById(R.id.search);
		search.setHint(R.string.toast_searchtongshi);
		search.addTextChangedListener(this);
		hideSelectView();
		// Requested with no node id, so eventRunEnd treats the result as the root.
		pushEvent(DemoEventCoce.Http_GetOrgnize);
	}
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_constract_tab;
		ba.mTitleTextStringId = R.string.constract;
	}
	
	@Override
	protected void requestGetData(Organize organize) {
		super.requestGetData(organize);
		// Passes the node id so eventRunEnd appends the children instead of replacing the root.
		pushEvent(DemoEventCoce.Http_GetOrgnize,organize.getId());
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == DemoEventCoce.Http_GetOrgnize){
			if(event.isSuccess()){
				List<Organize> lists = (List<Organize>) event.getReturnParamAtIndex(0);
		        // The request's first parameter tells root loads (null) from child loads.
		        if(event.getParamAtIndex(0) == null){
		        	setRootAdapter(lists);
			    }else{
			    	addData(lists);
				}
			}
		}
	}
	
	
	@Override
	protected void onClickUser(Organize organize) {
		super.onClickUser(organize);
		if(organize != null && !TextUtils.isEmpty(organize.getId())){
			UserDetailActivity.lunch(this, organize.getId());
		}
		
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
		
	}
	
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		pushEvent(DemoEventCoce.Http_GetOrgnize);
	}
	
}
