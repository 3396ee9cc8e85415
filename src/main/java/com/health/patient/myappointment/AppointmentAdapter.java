/*
 * Binds Appointment items to list rows and reuses AppointmentItemView instances. The finished flag
 * given at construction goes to each row this adapter creates. alertData replaces the whole
 * backing list and redraws.
 */
package com.health.patient.myappointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.Appointment;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class AppointmentAdapter extends MyBaseAdapter<Appointment> {
	private boolean mIsFinished;

    public static class ViewHolder{
    	 AppointmentItemView view;
    }
    public AppointmentAdapter(Context context,boolean isfinished) {
        super(context);
        this.mIsFinished = isfinished;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Appointment item = getItem(position);

        // A recycled row already holds a ViewHolder tag, so only its bound appointment changes.
        // Otherwise a new item view is built with the adapter's finished flag.
        if (convertView != null && convertView instanceof  AppointmentItemView ) {

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setAppointment(item);
        } else {
            ViewHolder holder = new ViewHolder();

            AppointmentItemView FView = new AppointmentItemView(mContext,item,mIsFinished);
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
    public Appointment getItem(int position) {
        // Positions at or past the end give null instead of throwing. For example, with size 3,
        // position 3 returns null.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }
    
    public void alertData(ArrayList<Appointment> mList) {
    	this.mList.clear();
    	this.mList.addAll(mList);
    	this.notifyDataSetChanged();
    }
}
