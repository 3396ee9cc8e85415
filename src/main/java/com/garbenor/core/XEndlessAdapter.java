package com.garbenor.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;

/**
 * Wraps a ListAdapter and adds one row at the end: the load-more footer. While more can be
 * loaded, showing that row tells the listener to load the next page; endLoad ends the load. After
 * setLoadFail the row shows the failure and a tap on it loads again.
 */
public class XEndlessAdapter extends BaseAdapter {

	private final ListAdapter mWrappedAdapter;

	private final View mBottomView;
	private final View mProgressBar;
	private final TextView mTextView;

	private OnLoadMoreListener mOnLoadMoreListener;

	/**
	 * mShowBottom: the footer row is in the list. mHasMore: more pages remain. mIsLoading: a load
	 * is in progress. mIsFail: the last load failed.
	 */
	private boolean mShowBottom;
	private boolean mHasMore;
	private boolean mIsLoading;
	private boolean mIsFail;

	public XEndlessAdapter(Context context, ListAdapter wrapped) {
		mWrappedAdapter = wrapped;
		mWrappedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
		mBottomView = LayoutInflater.from(context).inflate(
				FindIDUtils.getLayoutResIDByName(context, "view_ptr_loading"), null);
		mProgressBar = mBottomView.findViewById(FindIDUtils.getIdResIDByName(context, "pb"));
		mTextView = (TextView) mBottomView.findViewById(FindIDUtils.getIdResIDByName(context, "tv"));
		mBottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside the failed state, a tap on the footer does nothing.
				if (mIsFail) {
					startLoad();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public ListAdapter getWrappedAdapter() {
		return mWrappedAdapter;
	}

	/** Removes the footer row; nothing more is loaded until setHasMore(true). */
	public void hideBottomView() {
		// The fail state is cleared too, so a later setHasMore(true) starts from "loading". The
		// list is only notified when the row actually goes.
		mHasMore = false;
		mIsFail = false;
		if (mShowBottom) {
			mShowBottom = false;
			notifyDataSetChanged();
		}
	}

	/** With true the footer row shows "loading" and showing it loads the next page; false removes it. */
	public void setHasMore(boolean hasMore) {
		if (hasMore) {
			mHasMore = true;
			mIsFail = false;
			// The text is reset because the row may still show the failure text.
			showLoading();
			if (!mShowBottom) {
				mShowBottom = true;
				notifyDataSetChanged();
			}
		} else {
			hideBottomView();
		}
	}

	/** The current load has ended, so the next showing of the footer may start another. */
	public void endLoad() {
		// Until this is called, showing the footer never starts another load.
		mIsLoading = false;
	}

	/** The footer row shows the failure and a tap on it loads again. */
	public void setLoadFail() {
		mIsFail = true;
		// mIsFail keeps getView from loading again until the footer is tapped.
		mIsLoading = false;
		mProgressBar.setVisibility(View.GONE);
		mTextView.setText(FindIDUtils.getStringResIDByName(mBottomView.getContext(), "ptr_load_more_fail"));
		if (!mShowBottom) {
			mShowBottom = true;
			notifyDataSetChanged();
		}
	}

	private void startLoad() {
		mIsLoading = true;
		mIsFail = false;
		showLoading();
		// The listener must be set before the footer can show while mHasMore is true.
		mOnLoadMoreListener.onStartLoadMore(this);
	}

	private void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		mTextView.setText(FindIDUtils.getStringResIDByName(mBottomView.getContext(), "ptr_loading_more"));
	}

	private boolean isBottomPosition(int position) {
		// The footer sits right after the wrapped items: with 20 items it is position 20.
		return position == mWrappedAdapter.getCount();
	}

	@Override
	public int getCount() {
		return mWrappedAdapter.getCount() + (mShowBottom ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isBottomPosition(position) ? null : mWrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isBottomPosition(position) ? -1 : mWrappedAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mWrappedAdapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		// No extra type is counted, because the footer uses IGNORE_ITEM_VIEW_TYPE.
		return mWrappedAdapter.getViewTypeCount();
	}

	/** The footer is one view kept here, so the list must not recycle it. */
	@Override
	public int getItemViewType(int position) {
		return isBottomPosition(position) ? IGNORE_ITEM_VIEW_TYPE : mWrappedAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because the footer row is never enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isBottomPosition(position) && mWrappedAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isBottomPosition(position)) {
			// getView runs on every layout of the row. While the footer stays on screen, each
			// layout after endLoad starts the next page.
			if (mHasMore && !mIsLoading && !mIsFail) {
				startLoad();
			}
			// The same view is returned every time; convertView is ignored.
			return mBottomView;
		}
		return mWrappedAdapter.getView(position, convertView, parent);
	}

	public interface OnLoadMoreListener {
		/** The footer row came into view while more can be loaded; load the next page, then call endLoad. */
		void onStartLoadMore(XEndlessAdapter adapter);
	}
}
