/*
 * Flattens a list of item groups into one list of FirstPageItemInfo rows and renders each row with
 * a CategoryNavigationItemView. refreshData records in segmentIndex the flat position where each
 * group starts. getView gives those rows top padding and a visible separator line, so the groups
 * appear as separate sections. alertData reloads the groups and tells the grid to redraw.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CategoryNavigationAdapter extends MyBaseAdapter<FirstPageItemInfo> {

    /**
     * Flat positions of the first row of each group. For example, groups of 3 and 2 items give [0,
     * 3] over 5 rows.
     */
    private ArrayList<Integer> segmentIndex = new ArrayList<Integer>();

    public CategoryNavigationAdapter(Context context) {
        super(context);
    }

    public CategoryNavigationAdapter(Context context, List<FirstPageItemListModel> modelList) {
        super(context);
        refreshData(modelList);
    }

    @Override
    public View getView(int position, View contextView, ViewGroup parent) {
        FirstPageItemInfo item = getItem(position);
        ViewHolder holder = null;
        CategoryNavigationItemView view = null;
        // A recycled CategoryNavigationItemView already carries its ViewHolder, so only the item
        // is rebound; any other view is replaced by a new one.
        if (contextView != null && contextView instanceof CategoryNavigationItemView) {
            holder = (ViewHolder) contextView.getTag();
            holder.view.setItem(item);
        } else {
            view = new CategoryNavigationItemView(mContext, item);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.view = view;
            holder.topLine = view.findViewById(R.id.item_top_separator);
            contextView = view;
        }
        int paddingTop = 0;
        boolean showTopLine = false;
        // Padding and separator are set on every call because a recycled view may come from a row
        // of the other kind. With segments [0, 3], rows 0 and 3 get my_content_default_top padding
        // and the top line, while rows 1, 2 and 4 get zero padding and no line.
        if (segmentIndex.contains(position)) {
            int padding = mContext.getResources().getDimensionPixelSize(com.seldafen.R.dimen.my_content_default_top);
            paddingTop = padding;
            showTopLine = true;
        } else {
            paddingTop = 0;
            showTopLine = false;
        }
        contextView.setPadding(contextView.getPaddingLeft(), paddingTop, contextView.getPaddingRight(), contextView.getPaddingBottom());
        setToplineVisibility(holder.topLine, showTopLine);
        return contextView;
    }

    private void setToplineVisibility(View topLine, boolean showTopLine) {
        // The separator is optional in the layout; a missing view is skipped.
        if (topLine != null) {
            topLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FirstPageItemInfo getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    public void refreshData(List<FirstPageItemListModel> list) {
        // If the base list is null, nothing is loaded and an error is logged.
        if (mList != null) {
            mList.clear();
            segmentIndex.clear();
            for (FirstPageItemListModel model : list) {
                // Recorded before the group's items are appended, so it is the index of the
                // group's first row. An empty group records the same index as the group after it.
                segmentIndex.add(mList.size());
                mList.addAll(model.getFirst_page_array());
            }
        } else {
            Logger.e("refreshData skip list");
        }
    }

    public void alertData(List<FirstPageItemListModel> list) {
        // refreshData alone does not notify the view; this call adds the redraw.
        refreshData(list);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        CategoryNavigationItemView view;
        View topLine;
    }
}
