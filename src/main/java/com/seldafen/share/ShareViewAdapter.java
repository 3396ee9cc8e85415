/*
 * Shows a list of ShareItemViewData in a grid, drawing each entry as a ShareItemViw with its image
 * and description. The list is kept by reference, not copied, so outside changes to it appear
 * after notifyDataSetChanged.
 */
package com.seldafen.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ShareViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShareItemViewData> mDataList;

    public ShareViewAdapter(Context context, List<ShareItemViewData> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public ShareItemViewData getItem(int position) {
        // Returns null for a null list or a position past the end; a negative position still
        // reaches get and throws.
        return mDataList != null && position < mDataList.size() ?
                mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses a recycled ShareItemViw through the ViewHolder tag instead of building a new one
        // for each row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.itemViw = new ShareItemViw(mContext);
            convertView = viewHolder.itemViw;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this has no null or range check; it relies on being asked only for
        // positions below getCount.
        ShareItemViewData data = mDataList.get(position);
        viewHolder.itemViw.setImageView(data.getImageViewId());
        viewHolder.itemViw.setTextView(data.getDescription());
        return convertView;
    }

    public void setData(List<ShareItemViewData> list){
        mDataList = list;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ShareItemViw itemViw;
    }
}
