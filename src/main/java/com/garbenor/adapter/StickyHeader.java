package com.garbenor.adapter;

import android.view.View;

/**
 * An adapter whose rows of some view types stay pinned at the top of the list while the rows
 * under them scroll.
 */
public interface StickyHeader {

    boolean isItemViewTypeSticky(int viewType);

    /**
     * Gives the view that is pinned for a sticky view type.
     */
    View getStickyHeaderView(int viewType);
}
