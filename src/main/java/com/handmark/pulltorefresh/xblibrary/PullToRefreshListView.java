/*******************************************************************************
 * Copyright 2011, 2012 Chris Banes.
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 * http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 *******************************************************************************/
package com.handmark.pulltorefresh.xblibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Fork of PullToRefreshListView from Chris Banes' Android-PullToRefresh 2.1.1, without the
 * loading views inside the list. The view to put in a layout (XPullToRefreshActivity finds it as
 * "prlv").
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}

	protected class InternalListView extends ListView {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * The pull-to-refresh view stays the list's own scroll listener, so the last-item check
		 * keeps working; any other listener is called by it.
		 */
		@Override
		public void setOnScrollListener(OnScrollListener l) {
			if (l == PullToRefreshListView.this) {
				super.setOnScrollListener(l);
			} else {
				PullToRefreshListView.this.setOnScrollListener(l);
			}
		}
	}
}
