/*
 * List adapter that shows each CommunicationGroup in a CommunicationGroupItemView. It reuses
 * recycled rows through a ViewHolder stored as the view's tag. alertData replaces the backing list
 * contents and triggers a redraw.
 */
package com.evtario.mvp.communicationgroup.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.mvp.communicationgroup.model.CommunicationGroup;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class CommunicationGroupAdapter extends MyBaseAdapter<CommunicationGroup> {

    public CommunicationGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommunicationGroup group = getItem(position);
        // A recycled view of another type is replaced. A new view is bound in its constructor, and
        // a reused one through setCommunicationGroup.
        if (convertView == null || !(convertView instanceof CommunicationGroupItemView)) {
            CommunicationGroupItemView ComGroupView = new CommunicationGroupItemView(mContext, group);
            ViewHolder holder = new ViewHolder();
            ComGroupView.setTag(holder);
            holder.view = ComGroupView;
            convertView = ComGroupView;
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setCommunicationGroup(group);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CommunicationGroup getItem(int position) {
        // Positions at or past the end return null instead of throwing; the item view then only
        // logs an error.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }
    /**
     * Copies the given items into the current list in place, so both mList and list must be
     * non-null.
     */
    public void alertData(ArrayList<CommunicationGroup> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        CommunicationGroupItemView view;
    }
}
