/*
 * Adds bottom-of-list paging to the pull-to-refresh activity. The base list is taken as a
 * ScrollBottomLoadListView, the event started by pushEventLoad is remembered, and when that event
 * or a refresh event ends, its returned HttpPageParam updates the stored cursor and the list's
 * more-to-load flag.
 */
package com.garbenor.core;

import android.os.Bundle;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.view.ScrollBottomLoadListView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BottomLoadActivity extends PullDownloadRefreshActivity 
		implements ScrollBottomLoadListView.OnScrollBottomListener{
	
	protected HttpPageParam mHttpPageParam;
	protected ScrollBottomLoadListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The base class must have built its list as a ScrollBottomLoadListView, or this cast
		// throws.
		mListView = (ScrollBottomLoadListView) super.mListView;
		mListView.setOnScrollBottomListener(this);
		mListView.hideBottomView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Event mCurrentLoadEvent;
	protected void pushEventLoad(int nEventCode,Object...params){
		
		// Only the most recent load event is kept, so eventRunEnd compares ended events against it
		// alone.
		mCurrentLoadEvent = pushEventEx(nEventCode, false, false, null, params);
	}
	
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(mCurrentLoadEvent != null){
			if(event.equals(mCurrentLoadEvent)){
				onBottomLoadEventEnd(event);
			}
		}
		
	}
	
	@Override
	protected void onOneRefreshEventEnd(Event event) {
		// A result without an HttpPageParam keeps the previous cursor and flag, while a failed
		// event still marks the footer as failed.
		HttpPageParam hpp = event.findReturnParam(HttpPageParam.class);
		if(hpp != null){
			mHttpPageParam = hpp;
			mListView.hasMoreLoad(hpp.hasMore());
		}
		if(!event.isSuccess()){
		    mListView.setLoadFail();
		}
		super.onOneRefreshEventEnd(event);
	}

	protected void onBottomLoadEventEnd(Event event){
		// The footer leaves its loading state before the paging result is applied.
		mListView.endLoad();
		
		HttpPageParam hpp = event.findReturnParam(HttpPageParam.class);
		if(hpp != null){
			mHttpPageParam = hpp;
			mListView.hasMoreLoad(hpp.hasMore());
		}
		if(!event.isSuccess()){
		    mListView.setLoadFail();
		}
	}
	
	@Override
	protected void onShowNoResultView() {
		super.onShowNoResultView();
		// With no results there is nothing to page, so the footer is hidden.
		mListView.hideBottomView();
	}
	
	/**
	 * Paging state that JsonParseUtils fills from a server JSON object: offset is returned by
	 * getLast and hasmore by hasMore, while both count methods return 0.
	 */
	public static class HttpPageParam implements XHttpPagination,Serializable{

		private static final long serialVersionUID = 1L;
		
		private String offset;
		private boolean hasmore;
		
		public HttpPageParam(JSONObject jo) throws JSONException{
			JsonParseUtils.parse(jo, this);
		}

		public int getTotalCount() {
			return 0;
		}

		public int getCurrentCount() {
			return 0;
		}

		@Override
		public boolean hasMore() {
			return hasmore;
		}
		
		public String getLast(){
			return offset;
		}
	}
}
