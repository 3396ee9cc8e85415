/*
 * Adapts a list of monthly Bills groups for a list view, one MyBillItemView per month.
 */
package com.health.patient.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.Bills;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 我的账单适配器
 */
public class MyBillAdapter extends MyBaseAdapter<Bills> {

    public MyBillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a fresh MyBillItemView and never reuses convertView, so the holder tag
        // only records the view just made.
        Bills bills = getItem(position);
        MyBillItemView v = new MyBillItemView(mContext, bills);

        ViewHolder holder = new ViewHolder();
        v.setTag(holder);
        holder.view = v;

        return v;
    }

    /**
     * item视图对象ViewHolder
     */
    public static class ViewHolder {
        MyBillItemView view;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Bills getItem(int position) {
        // A position at or past the end, or a missing list, gives null instead of throwing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    public void alertData(ArrayList<Bills> list) {
        // Contents are replaced in place, and the change is announced so the list redraws.
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

}
