/*
 * Feeds appointment rows to a list, building a CurrentAppointmentItemView the first time a row is
 * needed and rebinding that view with a new Appointment when the list reuses it. The finished flag
 * is fixed when the adapter is built and is passed to every row view it creates. alertData swaps
 * in a new set of appointments and asks the list to redraw.
 */
package com.health.patient.mycurrentappointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.Appointment;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class CurrentAppointmentAdapter extends MyBaseAdapter<Appointment> {
    private boolean mIsFinished;

    public CurrentAppointmentAdapter(Context context, boolean isFinished) {
        super(context);
        mIsFinished = isFinished;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        Appointment item = getItem(position);
        // A new row view is built when there is nothing to reuse or the reused view is of another
        // type. Only here does the finished flag reach a view, so every row from one adapter
        // shares it.
        if (convertView == null || !(convertView instanceof CurrentAppointmentItemView)) {
            CurrentAppointmentItemView FView = new CurrentAppointmentItemView(mContext, item, mIsFinished);
            holder = new ViewHolder();
            FView.setTag(holder);
            holder.view = FView;
            view = FView;
        } else {
            holder = (ViewHolder) view.getTag();
            // A reused row keeps its holder and is rebound through setAppointment, which reruns
            // its setUI.
            holder.view.setAppointment(item);
        }
        return view;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Appointment getItem(int position) {
        // Positions at or past the end give null instead of throwing, and the row view is then
        // built with no appointment.
        return (mList != null && position < mList.size()) ? mList.get(position) : null;
    }

    /**
     * The list argument must be non-null. Clearing before adding makes this a replacement, not an
     * append, and notifyDataSetChanged makes the list call getView again.
     */
    public void alertData(ArrayList<Appointment> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        CurrentAppointmentItemView view;
    }
}
