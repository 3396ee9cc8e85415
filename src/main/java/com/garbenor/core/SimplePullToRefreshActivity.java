/*
 * Keeps an unfiltered copy of the list items in mItems, in sync with refresh and load results, and
 * feeds the SetBaseAdapter only what onFilterItems returns. A successful refresh replaces both the
 * copy and the adapter contents, and a successful load appends to both. updateFilterItems
 * re-applies the filter to the full copy.
 */
package com.garbenor.core;

import android.widget.ListAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.garbenor.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimplePullToRefreshActivity<T> extends XPullToRefreshActivity{

	protected Collection<T> mItems = new ArrayList<T>();
	protected SetBaseAdapter<T> mSetAdapter;
	
	protected abstract SetBaseAdapter<T> onCreateSetAdapter();
	
	@Override
	protected ListAdapter onCreateAdapter() {
		mSetAdapter = onCreateSetAdapter();
		return mSetAdapter;
	}
	
	@Override
	protected void onSetAdapter() {
		super.onSetAdapter();
		// Linked only when the decorator is an AnimationAdapter.
		if(mAnimationAdapter != null && mAnimationAdapter instanceof AnimationAdapter){
			mSetAdapter.setAnimationAdapter((AnimationAdapter)mAnimationAdapter);
		}
	}
	
	@Override
	protected void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		if(event.isSuccess()){
			// A successful event must carry a List return param; a null one would throw at addAll.
			List<T> items = event.findReturnParam(List.class);
			// Cleared before adding so mItems holds only the latest refresh; the filter applies to
			// the adapter, not to mItems.
			mItems.clear();
			mItems.addAll(items);
			onReplaceItems(items);
		}
	}
	
	protected void onReplaceItems(Collection<T> items){
		mSetAdapter.replaceAll(onFilterItems(items));
	}
	
	@Override
	protected void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		if(event.isSuccess()){
			List<T> items = event.findReturnParam(List.class);
			mItems.addAll(items);
			onAddItems(items);
		}
	}
	
	protected void onAddItems(Collection<T> items){
		mSetAdapter.addAll(onFilterItems(items));
	}
	
	protected Collection<T> onFilterItems(Collection<T> items){
		return items;
	}
	protected void updateFilterItems(){
		// Rebuilds the adapter from every item held, so a changed filter can bring back items it
		// hid before.
		mSetAdapter.replaceAll(onFilterItems(mItems));
	}
}
