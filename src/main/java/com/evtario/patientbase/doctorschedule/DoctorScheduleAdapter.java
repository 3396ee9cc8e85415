/*
 * Binds DoctorSchedule items to list rows. A DoctorScheduleItemView is created only when the
 * recycled view is not one already, and otherwise the existing item view is rebound through its
 * ViewHolder tag. The appointment flag is read only when a row is created, so changing it affects
 * new rows and not recycled ones. alertData replaces the whole list and then asks the list to
 * redraw.
 */
package com.evtario.patientbase.doctorschedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.DoctorSchedule;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class DoctorScheduleAdapter extends MyBaseAdapter<DoctorSchedule> {
	boolean mEnableAppointment = true;
	public static class ViewHolder {
		DoctorScheduleItemView view;
	}

	public DoctorScheduleAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorSchedule info = getItem(position);
		// The instanceof check also rules out null, so any other kind of recycled view is dropped
		// and a fresh item view is built.
		if (convertView != null && convertView instanceof DoctorScheduleItemView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.view.setDoctorSchedule(info);
		} else {
			DoctorScheduleItemView FView = new DoctorScheduleItemView(mContext, info, mEnableAppointment);
			ViewHolder holder = new ViewHolder();
			FView.setTag(holder);
			holder.view = FView;
			convertView =FView;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public DoctorSchedule getItem(int position) {
		// Returns null when the list is missing or the position is past its end, and the item view
		// then logs instead of drawing.
		return mList != null && position < mList.size() ? mList
				.get(position) : null;
	}
	
	public void setEnableAppointment(boolean enableAppointment){
		this.mEnableAppointment = enableAppointment;
	}
	
	public void alertData(ArrayList<DoctorSchedule> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
}
