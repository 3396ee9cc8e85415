/*
 * Adapts the followed-hospital list into MyHospitalItemView rows. A fresh row is built when there
 * is no reusable view; otherwise the existing row is rebound through its holder.
 */
package com.health.patient.myhostital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 关注的医院列表适配器
 *
 */
public class MyHospitalAdapter extends MyBaseAdapter<HospitalInfo> {

    /**
     * 构造方法
     *
     * @param context
     */
    public MyHospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalInfo data = getItem(position);
        ViewHolder holder;
        // Any recycled view that is not a MyHospitalItemView is discarded; a new row is built with
        // its data already bound by the constructor.
        if (convertView == null || !(convertView instanceof MyHospitalItemView)) {
            MyHospitalItemView FView = new MyHospitalItemView(mContext, data);
            holder = new ViewHolder();
            FView.setTag(holder);
            holder.view = FView;

            convertView = FView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row is rebound through setHospital, which refreshes all of its views.
            holder.view.setHospital(data);
        }
        return convertView;
    }

    public static class ViewHolder {
        MyHospitalItemView view;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HospitalInfo getItem(int position) {
        // An out-of-range position yields null; the row then logs and keeps its previous content.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    public void alertData(ArrayList<HospitalInfo> list) {
        // Copies into the adapter's own list, so later changes to the caller's list appear only
        // after the next alertData call.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
