package com.garbenor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of adapter views that scrolls sideways. It suits short lists: every row is made, and on a
 * data change each row's old view is handed back to the adapter for reuse.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mLayout;

    private ListAdapter mAdapter;

    /**
     * View type of each child of mLayout, so a view is only reused for an item of its own type.
     */
    private final List<Integer> mViewTypes = new ArrayList<Integer>();

    /**
     * A change and an invalidation both rebuild the rows the same way.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A HorizontalScrollView holds one direct child, so every row goes into mLayout.
        addView(mLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its changes no longer refill this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        fillViews();
    }

    /**
     * Scrolls back to the first item.
     */
    public void resetPosition() {
        scrollTo(0, 0);
    }

    private void fillViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View old = null;
            // A row's old view is offered for reuse only if the same position held a view of the
            // same type.
            if (i < mLayout.getChildCount() && mViewTypes.get(i) == type) {
                old = mLayout.getChildAt(i);
            }
            View v = mAdapter.getView(i, old, mLayout);
            // A new view replaces child i. mViewTypes is changed in step so its entries stay
            // index-aligned with the children.
            if (v != old) {
                if (i < mLayout.getChildCount()) {
                    mLayout.removeViewAt(i);
                    mViewTypes.remove(i);
                }
                mLayout.addView(v, i);
                mViewTypes.add(i, type);
            }
        }
        // Rows beyond the new count are dropped: going from 5 items to 3 removes children 3 and 4.
        while (mLayout.getChildCount() > count) {
            mLayout.removeViewAt(count);
            mViewTypes.remove(count);
        }
    }
}
