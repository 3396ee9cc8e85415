package com.handmark.pulltorefresh.xblibrary.internal;

import android.view.View;

/**
 * This interface is used on AdapterView (eg ListView) subclasses so that a
 * special method can be called, instead of \setAdapter. The method should
 * basically be: 
 *    setAdapter(adapter);
 *    setEmptyView(emptyView);
 */
public interface EmptyViewMethodAccessor {

	/**
	 * A method which will set the empty view on the AdapterView
	 * 
	 * @param emptyView - Empty View to be used 
	 */
	public void setEmptyViewInternal(View emptyView);
	
	/**
	 * Also declared so callers can reach the view's own setEmptyView through this interface.
	 */
	public void setEmptyView(View emptyView);
	
}
