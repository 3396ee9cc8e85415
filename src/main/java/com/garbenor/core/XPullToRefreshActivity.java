/*
 * Binds a pull-to-refresh list view, found by the resource name "prlv", to a list activity base.
 * It registers itself for refresh and last-item events, allows scrolling while refreshing, and
 * maps startRefresh and completeRefresh onto the view's setRefreshing and onRefreshComplete. When
 * mIsCreateRefresh is set, a delayed task starts one refresh after creation. Subclasses supply the
 * adapter.
 */
package com.garbenor.core;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.xblibrary.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.xblibrary.PullToRefreshBase;
import com.garbenor.utils.FindIDUtils;

public abstract class XPullToRefreshActivity extends PullToRefreshListViewBaseActivity
	implements PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshBase.OnLastItemVisibleListener{

	protected PullToRefreshAdapterViewBase<ListView> mRefreshView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mIsCreateRefresh){
        	// The task re-posts itself with no delay or retry limit until the header has a nonzero
        	// size.
        	mRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// wait until the header has been laid out before refreshing
					if(mRefreshView.getHeaderSize() != 0){
						mRefreshView.setRefreshing();
					}else{
						mRefreshView.post(this);
					}
				}
			}, mCreateRefreshDelayTime);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends any refresh still showing when the activity is destroyed.
		mRefreshView.onRefreshComplete();
	}
	
	@Override
	protected ListView onCreateListView() {
		mRefreshView = (PullToRefreshAdapterViewBase<ListView>) findViewById(FindIDUtils.getIdResIDByName(this, "prlv"));
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnLastItemVisibleListener(this);
		mRefreshView.setScrollingWhileRefreshingEnabled(true);
		return mRefreshView.getRefreshableView();
	}

	@Override
	protected abstract ListAdapter onCreateAdapter();

	@Override
	protected void startRefresh() {
		mRefreshView.setRefreshing();
	}
	
	@Override
	protected void completeRefresh() {
		mRefreshView.onRefreshComplete();
	}
	
	@Override
	public void onLastItemVisible() {
		
	}
}
