package com.garbenor.core;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the items of a ListAdapter out in rows of a fixed number of columns, so a ListView shows
 * them as a grid. Each row is one list item; a tap on a cell reports the item's position in the
 * wrapped adapter.
 */
public class GridAdapterWrapper extends BaseAdapter implements View.OnClickListener {

	private final ListAdapter mWrappedAdapter;
	private final int mColumns;

	private OnGridItemClickListener mOnGridItemClickListener;

	/**
	 * columns must be at least 1; 0 would divide by zero in getCount.
	 */
	public GridAdapterWrapper(ListAdapter wrapped, int columns) {
		mWrappedAdapter = wrapped;
		mColumns = columns;
		// Forwards the wrapped adapter's changes so the list rebuilds its rows.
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
	}

	public void setOnGridItemClickListener(OnGridItemClickListener listener) {
		mOnGridItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up: 7 items in 3 columns give 3 rows.
		return (mWrappedAdapter.getCount() + mColumns - 1) / mColumns;
	}

	@Override
	public Object getItem(int position) {
		// A row stands for several items; read items from the wrapped adapter using the positions
		// reported by clicks.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is a single view type, so any convertView is a row built below.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mColumns; ++i) {
				FrameLayout cell = new FrameLayout(parent.getContext());
				cell.setTag(new CellTag());
				cell.setOnClickListener(this);
				// A width of 0 with weight 1 gives every column an equal share of the row.
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		int count = mWrappedAdapter.getCount();
		for (int i = 0; i < mColumns; ++i) {
			FrameLayout cell = (FrameLayout) row.getChildAt(i);
			CellTag tag = (CellTag) cell.getTag();
			// With 3 columns, row 2 holds items 6, 7 and 8.
			int index = position * mColumns + i;
			if (index < count) {
				// A cell's old view is handed back for reuse only for an item of the same view type.
				int type = mWrappedAdapter.getItemViewType(index);
				View old = null;
				if (cell.getChildCount() > 0 && tag.mViewType == type) {
					old = cell.getChildAt(0);
				}
				View v = mWrappedAdapter.getView(index, old, cell);
				// If the adapter reused the old view, it already sits in the cell.
				if (v != old) {
					cell.removeAllViews();
					cell.addView(v);
				}
				tag.mViewType = type;
				tag.mPosition = index;
				cell.setVisibility(View.VISIBLE);
			} else {
				// Cells after the last item of the last row keep their width but show nothing.
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		if (mOnGridItemClickListener != null) {
			FrameLayout cell = (FrameLayout) v;
			// Only visible cells receive taps, so mPosition is always set here.
			mOnGridItemClickListener.onGridItemClicked(cell.getChildAt(0), ((CellTag) cell.getTag()).mPosition);
		}
	}

	private static class CellTag {
		int mViewType;
		int mPosition;
	}

	public interface OnGridItemClickListener {
		/** v is the item's view, position its position in the wrapped adapter. */
		void onGridItemClicked(View v, int position);
	}
}
