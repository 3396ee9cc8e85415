/*
 * List adapter that draws each news item with a HosInformationItemView. A recycled view is rebound
 * to the new item instead of being inflated again.
 */
package com.evtario.mvp.articlelist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.HosNews;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class HosInformationAdapter extends MyBaseAdapter<HosNews>{

    public HosInformationAdapter(Context mContext){
        super(mContext);
    }

    public static class ViewHolder {
        HosInformationItemView view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            HosNews news = getItem(position);

            // A recycled view is rebound through setUser, which reinflates only when the item's
            // layout kind differs; every view created here gets its holder as the tag.
            if (convertView != null && convertView instanceof HosInformationItemView){
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.view.setUser(news);
            }else {
                HosInformationItemView FView = new HosInformationItemView(mContext, news);
                ViewHolder holder = new ViewHolder();
                FView.setTag(holder);
                holder.view = FView;
                convertView = FView;
            }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HosNews getItem(int position) {
        // Positions past the end return null, and the item view's setUI then logs instead of
        // binding.
        return mList != null && position < mList.size()? mList.get(position):null;
    }

    /**
     * Clears the adapter's items, copies in the given list's contents and tells the list to
     * redraw.
     */
    public void alertData(ArrayList<HosNews> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
