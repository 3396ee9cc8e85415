/*
 * Feeds the flattened header and hospital rows to the province list, drawing each one with a
 * ProvinceHospitalItemView. The item view decides whether a row shows as a header or a hospital.
 */
package com.health.patient.provinceHosList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the hosiptal in province list
 */
public class ProvinceHospitalAdapter extends MyBaseAdapter<HospitalInfo> {

    public ProvinceHospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HospitalInfo info = getItem(position);

        // A recycled item view keeps its holder in the tag and only rebinds the new row; otherwise
        // a new item view is built and tagged.
        if (null != convertView && convertView instanceof ProvinceHospitalItemView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setHospital(info);
        } else {
            ProvinceHospitalItemView FView = new ProvinceHospitalItemView(mContext, info);
            ViewHolder holder = new ViewHolder();
            FView.setTag(holder);
            holder.view = FView;
            convertView = FView;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }


    @Override
    public HospitalInfo getItem(int position) {
        // Positions past the end give null instead of throwing.
        return null != mList && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * update the adapters data.
     *
     * @param list the new data list
     */
    public void alertData(ArrayList<HospitalInfo> list) {
        // Replaces the contents rather than keeping the caller's list, so the caller can clear its
        // own list later without emptying the adapter.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ProvinceHospitalItemView view;
    }
}
