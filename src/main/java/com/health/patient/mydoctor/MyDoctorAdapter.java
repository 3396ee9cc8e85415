/*
 * Turns the DoctorInfo entries in MyBaseAdapter's mList into MyDoctorItemView rows, giving each
 * row the current filter string and from-type. The fragments supply data through alertData, which
 * clears mList, refills it from the given list and tells the ListView to redraw. getView then
 * reuses a recycled row through its tagged ViewHolder, or builds a new row.
 */
package com.health.patient.mydoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.DoctorInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class MyDoctorAdapter extends MyBaseAdapter<DoctorInfo> {

    private int mFromType;
    private String mFilterStr;

    public MyDoctorAdapter(Context context) {
        super(context);
    }

    public void setFilterStr(String filterstr) {
        this.mFilterStr = filterstr;
    }

    public void setFromType(int fromtype) {
        this.mFromType = fromtype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorInfo info = getItem(position);
        // A recycled row gets the current filter, type and doctor again, so changes made through
        // setFilterStr or setFromType show on the next redraw.
        if (convertView != null && convertView instanceof MyDoctorItemView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setFilterStr(mFilterStr);
            holder.view.setFromType(mFromType);
            holder.view.setDoctor(info);
        } else {
            MyDoctorItemView FView = new MyDoctorItemView(mContext, info, mFilterStr, mFromType);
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
    public DoctorInfo getItem(int position) {
        // A position at or past the end of the list returns null instead of throwing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    public void alertData(ArrayList<DoctorInfo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        MyDoctorItemView view;
    }
}
