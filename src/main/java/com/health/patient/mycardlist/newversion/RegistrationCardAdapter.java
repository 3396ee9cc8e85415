/*
 * Turns a list of RegistrationCard objects into RegistrationCardItemView rows, giving each new row
 * the delete flag and selected card ID passed to the constructor. Recycled rows only get a new
 * card set, and alertData replaces the whole list and redraws.
 */
package com.health.patient.mycardlist.newversion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.RegistrationCard;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class RegistrationCardAdapter extends MyBaseAdapter<RegistrationCard> {

    private boolean mNeedDelete;
    private String mSelectedCardID;

    public RegistrationCardAdapter(Context context, boolean needDelete, String selectedCardID) {
        super(context);
        mNeedDelete = needDelete;
        mSelectedCardID = selectedCardID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegistrationCard item = getItem(position);
        // A recycled row keeps the delete flag and selected ID it was built with, which are the
        // same values for every row of this adapter.
        if(convertView != null && convertView instanceof RegistrationCardItemView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setRegistrationCard(item);
        } else {
            RegistrationCardItemView FView = new RegistrationCardItemView(mContext, item, mNeedDelete, mSelectedCardID);
            ViewHolder holder = new ViewHolder();
            FView.setTag(holder);
            holder.view = FView;
            convertView = FView;
        }
        return convertView;
    }

    public int getCount() {
        return(mList == null) ? 0 : mList.size();
    }

    @Override
    public RegistrationCard getItem(int position) {
        // A position past the end gives null rather than throwing.
        return(mList != null && position < mList.size()) ? mList.get(position) : null;
    }

    public static class ViewHolder {
        RegistrationCardItemView view;
    }

    public void alertData(ArrayList<RegistrationCard> list) {
        // The elements are copied into mList, so later changes to the caller's list show only
        // after the next alertData call.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
