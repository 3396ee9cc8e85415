/*
 * Feeds a list of DoctorScheduleTime entries into rows of a list widget. When the widget hands
 * back a DoctorScheduleTimeItemView, that row is reused; otherwise a new one is built. Every row
 * gets the same regTime string given to this adapter.
 */
package com.evtario.patientbase.doctorscheduletime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.DoctorScheduleTime;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class DoctorScheduleTimeAdapter extends MyBaseAdapter<DoctorScheduleTime> {
	private String mRegTime;

	public DoctorScheduleTimeAdapter(Context context,String regTime) {
		super(context);
		mRegTime = regTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DoctorScheduleTime info = getItem(position);
		// A recycled row only gets its slot swapped. Its regTime was set when it was built, and
		// that is always this adapter's mRegTime.
		if (convertView != null && convertView instanceof DoctorScheduleTimeItemView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.view.setDoctorScheduleTime(info);
		} else {
			DoctorScheduleTimeItemView itemView = new DoctorScheduleTimeItemView(mContext, info,mRegTime);
			ViewHolder holder = new ViewHolder();
			itemView.setTag(holder);
			holder.view = itemView;
			convertView = itemView;
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public DoctorScheduleTime getItem(int position) {
		// A position at or past the end, or a null list, gives null instead of throwing.
		return mList != null && position < mList.size() ? mList.get(position) : null;
	}

	/**
	 * Replaces the contents in place and redraws the list. The list argument must be non-null,
	 * since addAll is called on it.
	 */
	public void alertData(ArrayList<DoctorScheduleTime> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		DoctorScheduleTimeItemView view;
	}

}
